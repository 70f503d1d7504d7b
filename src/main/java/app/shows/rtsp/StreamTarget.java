/*
 * Names one stream and its TextView; width and height stay 0 unless set afterwards.
 */
package app.shows.rtsp;

import android.widget.TextView;

public class StreamTarget{
    public int width;
    public int height;
    public String streamName;
    public TextView view;

    public StreamTarget(String stream, TextView view) {
        streamName = stream;
        this.view = view;
    }
}
