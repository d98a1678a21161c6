/*
 * A fixed, ordered list of emoticons is built once in the static initializer, each entry pairing a
 * name string with a text token such as ":)". Beside it is a shared map for the classic type, read
 * through getImgByName and getEmojiMap, both of which recognise only EMOTION_CLASSIC_TYPE. Both
 * collections are public, static and mutable. The static block fills only EMOTION_LIST, so lookups
 * see whatever entries the map holds at call time.
 */
package com.lornerex.wujiforum2013.util;

import android.support.v4.util.ArrayMap;

import com.lornerex.wujiforum2013.bean.EmotionEntity;

import java.util.ArrayList;
import java.util.List;

public class EmotionUtil {

    /**
     * The only recognised type, value 1; any other value makes getImgByName log an error and
     * getEmojiMap return null.
     */
    public static final int EMOTION_CLASSIC_TYPE = 0x0001;
    /**
     * getEmojiMap returns this same instance rather than a copy, so changes made through its
     * result are seen by getImgByName.
     */
    public static ArrayMap<String, String> EMOTION_CLASSIC_MAP = new ArrayMap<>();
    /**
     * Holds 54 entries in the order of the static block below, so an index into this list follows
     * that sequence.
     */
    public static List<EmotionEntity> EMOTION_LIST = new ArrayList<>();

    static {
        // Twelve entries with short or word tokens, e.g. smile paired with :).
        EMOTION_LIST.add(new EmotionEntity("smile", ":)"));
        EMOTION_LIST.add(new EmotionEntity("frown", ":("));
        EMOTION_LIST.add(new EmotionEntity("redface", ":o"));
        EMOTION_LIST.add(new EmotionEntity("biggrin", ":D"));
        EMOTION_LIST.add(new EmotionEntity("wink", ";)"));
        EMOTION_LIST.add(new EmotionEntity("tongue", ":p"));
        EMOTION_LIST.add(new EmotionEntity("cool", ":cool:"));
        EMOTION_LIST.add(new EmotionEntity("rolleyes", ":rolleyes:"));
        EMOTION_LIST.add(new EmotionEntity("mad", ":mad:"));
        EMOTION_LIST.add(new EmotionEntity("eek", ":eek:"));
        EMOTION_LIST.add(new EmotionEntity("confused", ":confused:"));
        EMOTION_LIST.add(new EmotionEntity("cry", ":cry:"));

        // expr001 to expr025 in numeric order; some tokens are words such as :smile:, others
        // repeat the name, as in :expr006:.
        EMOTION_LIST.add(new EmotionEntity("expr001", ":smile:"));
        EMOTION_LIST.add(new EmotionEntity("expr002", ":haha1:"));
        EMOTION_LIST.add(new EmotionEntity("expr003", ":!:"));
        EMOTION_LIST.add(new EmotionEntity("expr004", ":g:"));
        // Names and tokens are separate: :angry: belongs to expr005 here, while the entry named
        // angry further down uses :gxep5:.
        EMOTION_LIST.add(new EmotionEntity("expr005", ":angry:"));
        EMOTION_LIST.add(new EmotionEntity("expr006", ":expr006:"));
        EMOTION_LIST.add(new EmotionEntity("expr007", ":shy:"));
        EMOTION_LIST.add(new EmotionEntity("expr008", ":expr008:"));
        EMOTION_LIST.add(new EmotionEntity("expr009", ":cool1:"));
        EMOTION_LIST.add(new EmotionEntity("expr010", ":ha:"));
        EMOTION_LIST.add(new EmotionEntity("expr011", ":expr011:"));
        EMOTION_LIST.add(new EmotionEntity("expr012", ":expr012:"));
        EMOTION_LIST.add(new EmotionEntity("expr013", ":shutup1:"));
        EMOTION_LIST.add(new EmotionEntity("expr014", ":expr014:"));
        EMOTION_LIST.add(new EmotionEntity("expr015", ":expr015:"));
        EMOTION_LIST.add(new EmotionEntity("expr016", ":expr016:"));
        EMOTION_LIST.add(new EmotionEntity("expr017", ":expr017:"));
        EMOTION_LIST.add(new EmotionEntity("expr018", ":cry1:"));
        EMOTION_LIST.add(new EmotionEntity("expr019", ":expr019:"));
        EMOTION_LIST.add(new EmotionEntity("expr020", ":expr020:"));
        EMOTION_LIST.add(new EmotionEntity("expr021", ":expr021:"));
        EMOTION_LIST.add(new EmotionEntity("expr022", ":expr022:"));
        EMOTION_LIST.add(new EmotionEntity("expr023", ":envy:"));
        EMOTION_LIST.add(new EmotionEntity("expr024", ":expr024:"));
        EMOTION_LIST.add(new EmotionEntity("expr025", ":shutup2:"));

        // Six entries whose names differ from their tokens except shutup, e.g. tongyi with :good:.
        EMOTION_LIST.add(new EmotionEntity("tongyi", ":good:"));
        EMOTION_LIST.add(new EmotionEntity("fandui", ":nogood:"));
        EMOTION_LIST.add(new EmotionEntity("zhuoji", ":ax:"));
        EMOTION_LIST.add(new EmotionEntity("daku", ":crying:"));
        EMOTION_LIST.add(new EmotionEntity("hahaha", ":haha:"));
        EMOTION_LIST.add(new EmotionEntity("shutup", ":shutup:"));

        // The digits in these tokens do not follow list order, so position cannot be worked out
        // from the token.
        EMOTION_LIST.add(new EmotionEntity("happy", ":gxep4:"));
        EMOTION_LIST.add(new EmotionEntity("shy", ":gxep8:"));
        EMOTION_LIST.add(new EmotionEntity("shutup1", ":gxep1:"));
        EMOTION_LIST.add(new EmotionEntity("sleep", ":gxep6:"));
        EMOTION_LIST.add(new EmotionEntity("angry", ":gxep5:"));
        EMOTION_LIST.add(new EmotionEntity("cry_b", ":gxep3:"));
        EMOTION_LIST.add(new EmotionEntity("envy", ":gxep7:"));
        EMOTION_LIST.add(new EmotionEntity("question", ":gxep9:"));
        EMOTION_LIST.add(new EmotionEntity("shy_b", ":gexp2:"));

        EMOTION_LIST.add(new EmotionEntity("roll", ":roll:"));
        EMOTION_LIST.add(new EmotionEntity("brickwall", ":brickwall:"));
    }

    /**
     * For EMOTION_CLASSIC_TYPE this returns the map's value for imgName, which ArrayMap gives as
     * null when the key is missing. Any other type logs an error and leaves name at its empty
     * default.
     */
    public static String getImgByName(int EmotionType, String imgName) {
        String name = "";
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                name = EMOTION_CLASSIC_MAP.get(imgName);
                break;
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        return name;
    }

    public static ArrayMap<String, Integer> getEmojiMap(int EmotionType) {
        // Starts null and stays null for every type but EMOTION_CLASSIC_TYPE, since the switch has
        // no default, so callers must check the result.
        ArrayMap EmojiMap = null;
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                EmojiMap = EMOTION_CLASSIC_MAP;
                break;
        }
        return EmojiMap;
    }
}
