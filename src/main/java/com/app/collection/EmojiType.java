/*
 * Lists the face part kinds, each tied to the prefix its drawable names start with. toString gives
 * that prefix and fromString maps a prefix back, so the two round-trip.
 */
package com.app.collection;

public enum EmojiType {
    BASE("base"), EYES("ojos_"), EYE_BROWS("cejas_"), MOUTH("mouth_"), GOGGLE("goggle_"), WEARD("weard_"),
    HAT("hat_"), HAIR("hair_"), HAND("hand_");

    private final String prefix;

    EmojiType(String prefix) {
        this.prefix = prefix;
    }

    /**
     * @return the prefix of this kind's drawable names
     */
    @Override
    public String toString() {
        return prefix;
    }

    public static EmojiType fromString(String prefix) {
        for (EmojiType emojiType : values()) {
            if (emojiType.prefix.equals(prefix)) {
                return emojiType;
            }
        }
        // The match is exact and case-sensitive, so an unknown prefix or null throws rather than
        // giving null.
        throw new IllegalArgumentException("No emoji type " + prefix);
    }
}
