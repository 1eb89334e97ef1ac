/*
 * Filters a list of songs by a typed query: queries starting with 0, 1 or + match by id or name
 * substring, and all others match by converted spelling. Each song is matched on its name, or on
 * its singer when the name is empty. The CharacterParser singleton is shared state: setResource
 * must come right before getSpelling, and contains repoints it for each song.
 */
package com.app.utils;

import android.text.TextUtils;

import com.app.model.protocol.bean.Music;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MusicLocalSearch {
    /**
     * The match ignores case, and quote makes regex characters in the key match literally. A
     * song with neither name nor singer never matches.
     */
    private static boolean contains(Music music, String key) {
        Pattern compile;
        if (TextUtils.isEmpty(music.getName()) && TextUtils.isEmpty(music.getSinger_name())) {
            return false;
        }
        // Keys under six characters also try the string FirstLetterUtil.getFirstLetter returns for
        // the group name, and a hit there skips the spelling check.
        if (key.length() < 6) {
            compile = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
            if (compile.matcher(FirstLetterUtil.getFirstLetter(getGroupName(music))).find()) {
                return true;
            }
        }
        CharacterParser characterParser = CharacterParser.getInstance();
        characterParser.setResource(getGroupName(music));
        compile = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
        return compile.matcher(characterParser.getSpelling()).find();
    }

    private static String getGroupName(Music music) {
        String str = "";
        if (!TextUtils.isEmpty(music.getName())) {
            str = music.getName();
        } else if (!TextUtils.isEmpty(music.getSinger_name())) {
            str = music.getSinger_name();
        }
        return str;
    }

    public static ArrayList<Music> searchGroup(CharSequence charSequence, List<Music> musicList) {
        ArrayList<Music> arrayList;
        // Queries starting with a digit 0 or 1 or with a plus sign are matched raw and
        // case-sensitively against the id digits or the name, with no spelling conversion.
        if (charSequence.toString().startsWith("0") || charSequence.toString().startsWith("1") || charSequence.toString().startsWith("+")) {
            arrayList = new ArrayList<>();
            for (Music m : musicList) {
                if (getGroupName(m) != null && "" + m.getId() != null && (("" + m.getId()).contains(charSequence) || (m.getName() != null && m.getName().contains(charSequence)))) {
                    arrayList.add(m);
                }
            }
            return arrayList;
        } else {
            arrayList = new ArrayList<>();
            CharacterParser characterParser = CharacterParser.getInstance();
            for (Music music : musicList) {
                // setResource is redone for every song because contains points the same parser at
                // that song's name; the key's spelling is then compared against the song's
                // spelling.
                characterParser.setResource(charSequence.toString());
                if (contains(music, characterParser.getSpelling())) {
                    arrayList.add(music);
                }
            }
            return arrayList;
        }
    }
}
