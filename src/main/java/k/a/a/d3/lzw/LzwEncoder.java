package k.a.a.d3.lzw;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoder state for GIF-style LZW. Codes are packed least significant bit first into sub-blocks of
 * at most 254 data bytes. Each sub-block is preceded by its length byte.
 */
public class LzwEncoder {

    public int imgW;
    public int imgH;
    public byte[] pixAry;
    public int initCodeSize;
    public int remaining;
    public int currentPixel;

    public int n_bits; // number of bits/code
    public int maxbits = 12; // max # bits/code
    public int maxcode; // maximum code, given n_bits
    public int maxmaxcode = 1 << maxbits;
    public int hsize = 5003;
    public int[] htab = new int[hsize];
    public int[] codetab = new int[hsize];
    public int free_ent = 0; // first unused entry

    // lzw flags
    public boolean clear_flg = false;
    public int g_init_bits;
    public int ClearCode;
    public int EOFCode;

    // output info
    public int cur_accum = 0;
    public int cur_bits = 0;
    public int masks[]
            = {0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
                    0x001F, 0x003F, 0x007F, 0x00FF,
                    0x01FF, 0x03FF, 0x07FF, 0x0FFF,
                    0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

    public int a_count;
    public byte[] accum = new byte[256];

    public LzwEncoder(int width, int height, byte[] pixels, int color_depth) {
        imgW = width;
        imgH = height;
        pixAry = pixels;
        // A colour depth of 1 still gets a code size of 2, so the clear and EOF codes have room
        // above the pixel values.
        initCodeSize = Math.max(2, color_depth);
    }

    // Add a character to the end of the current packet, and if it is 254
    // characters, flush the packet to the stream.
    public void bufferByte(byte c, OutputStream outs) throws IOException {
        accum[a_count++] = c;
        // After the increment a_count is at least 1. The packet is flushed at 254 bytes, so accum
        // (256 bytes) never overflows.
        if (a_count >= 254 && a_count > 0) {
            outs.write(a_count);
            outs.write(accum, 0, a_count);
            a_count = 0;
        }
    }

    // Clear out the hash table
    public void clearHashTable(int hsize) {
        for (int i = 0; i < hsize; ++i) {
            htab[i] = -1;
        }
    }

    /**
     * Returns pixels as 0..255, and returns -1 once remaining reaches 0.
     */
    public final int nextPixel() {
        if (remaining == 0) {
            return -1;
        }
        --remaining;
        return (pixAry[currentPixel++] & 0xff);
    }

    public void encode(int code, OutputStream outs) throws IOException {
        // Keeps only the cur_bits still pending. For example, with cur_bits 3 the mask is 0x07.
        cur_accum &= masks[cur_bits];

        if (cur_bits > 0) {
            cur_accum |= (code << cur_bits);
        } else {
            cur_accum = code;
        }
        cur_bits += n_bits;

        // Emits whole bytes, low first. For example, a 9-bit code with nothing pending writes 1
        // byte and leaves 1 bit.
        while (cur_bits >= 8) {
            bufferByte((byte) (cur_accum & 0xff), outs);
            cur_accum >>= 8;
            cur_bits -= 8;
        }

        // If the next code will be too big for the current code size, increase the size.

        if (free_ent > maxcode || clear_flg) {
            if (clear_flg) {
                maxcode = maxCodeForBits((n_bits = g_init_bits));
                clear_flg = false;
            } else {
                ++n_bits;
                if (n_bits == maxbits) {
                    maxcode = maxmaxcode;
                } else {
                    maxcode = maxCodeForBits(n_bits);
                }
            }
        }

        if (code == EOFCode) {
            // At EOF, write the rest of the buffer.
            while (cur_bits > 0) {
                bufferByte((byte) (cur_accum & 0xff), outs);
                cur_accum >>= 8;
                cur_bits -= 8;
            }

            if (a_count > 0) {
                outs.write(a_count);
                outs.write(accum, 0, a_count);
                a_count = 0;
            }
        }
    }

    /**
     * For example, 9 bits gives 511.
     */
    public final int maxCodeForBits(int bits) {
        return (1 << bits) - 1;
    }

}
