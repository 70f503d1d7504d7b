/*
 * Immutable snapshot of six int readings, three for memory and three for disk. equals, hashCode
 * and toString all work field by field, so two snapshots holding the same six numbers are equal
 * and hash alike.
 */
package app.device.model;

public final class DeviceResourceData {

    public final int freeMemory;


    public final int processUsedMemory;


    public final int totalMemory;


    public final int freeDisk;

    public final int usedDisk;

    public final int totalDisk;

    @Override
    public boolean equals(Object obj) {
        // The identity check returns true at once; otherwise the result is true only for another
        // DeviceResourceData whose six fields all match.
        if (this != obj) {
            if (obj instanceof DeviceResourceData) {
                DeviceResourceData other = (DeviceResourceData) obj;
                if (this.freeMemory == other.freeMemory) {
                    if (this.processUsedMemory == other.processUsedMemory) {
                        if (this.totalMemory == other.totalMemory) {
                            if (this.freeDisk == other.freeDisk) {
                                if (this.usedDisk == other.usedDisk) {
                                    if (this.totalDisk == other.totalDisk) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the fields in declaration order, with
        // Integer.hashCode(x) equal to x and overflow wrapping. For example, freeMemory=1 with
        // every other field 0 gives 31^5 = 28629151.
        return (((((((((Integer.hashCode(this.freeMemory) * 31) + Integer.hashCode(this.processUsedMemory)) * 31) + Integer.hashCode(this.totalMemory)) * 31) + Integer.hashCode(this.freeDisk)) * 31) + Integer.hashCode(this.usedDisk)) * 31) + Integer.hashCode(this.totalDisk);
    }

    @Override
    public String toString() {
        // Produces, for example, "DeviceResourceData(freeMemory=1, processUsedMemory=2,
        // totalMemory=3, freeDisk=4, usedDisk=5, totalDisk=6)".
        StringBuilder builder = new StringBuilder("DeviceResourceData(freeMemory=").append(this.freeMemory).append(", processUsedMemory=").append(this.processUsedMemory).append(", totalMemory=").append(this.totalMemory).append(", freeDisk=").append(this.freeDisk).append(", usedDisk=").append(this.usedDisk).append(", totalDisk=").append(this.totalDisk);
        builder.append(")");
        return builder.toString();
    }



    /**
     * Arguments follow the field order and are not validated, so negative or inconsistent values
     * are stored as given.
     */
    public DeviceResourceData(int freeMemory, int processUsedMemory, int totalMemory,  int freeDisk, int usedDisk, int totalDisk) {
        this.freeMemory = freeMemory;
        this.processUsedMemory = processUsedMemory;
        this.totalMemory = totalMemory;
        this.freeDisk = freeDisk;
        this.usedDisk = usedDisk;
        this.totalDisk = totalDisk;
    }
}
