/*
 * Mutable holder for three long ids, a title and an identifier. The no-argument constructor sets
 * every id to -1 and leaves both strings null, which marks the unset state.
 */
package app.createshow;

public final class CreateShowData {
    public long primaryId;
    public long secondaryId;
    public long tertiaryId;
    public String title;
    public String identifier;

    public CreateShowData(long primaryId, long secondaryId, long tertiaryId, String title, String identifier) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.tertiaryId = tertiaryId;
        this.title = title;
        this.identifier = identifier;
    }

    public CreateShowData() {
        this(-1L, -1L, -1L, null, null);
    }
}
