/*
 * Plain holder for card display settings: two image ids defaulting to -1 and a date pattern, with
 * toString writing them out as JSON-like text.
 */
package k.p.b.cards;

public class CardsConfig {

    public int cardPlaceHolderImage = -1;
    public int inboxEmptyImage = -1;
    public String cardsDateFormat = "MMM dd, hh:mm a";

    @Override public String toString() {
        return new StringBuilder().append("{\n").append("\"cardPlaceHolderImage\": ").append(cardPlaceHolderImage)
                .append(",\n ").append("\"inboxEmptyImage\": ").append(inboxEmptyImage).append(",\n ")
                .append("\"cardsDateFormat\": \"").append(cardsDateFormat).append("\" ,\n").append('}').toString();
    }
}
