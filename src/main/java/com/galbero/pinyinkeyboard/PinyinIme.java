package com.galbero.pinyinkeyboard;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pinyin decoder of the keyboards: turns typed letters into candidate characters and words.
 * The dictionary is a plain UTF-8 asset; each line holds the letters (toneless pinyin, syllables
 * joined, u-umlaut written v), a tab, and the candidates separated by spaces, the most used first.
 * Lines starting with # are notes.
 */
public final class PinyinIme {
    private static final String TAG = "PinyinIme";
    private static volatile Map<String, String[]> dictionary;

    private PinyinIme() {
    }

    /**
     * Reads the dictionary asset. Returns whether it could be read; until then searchAll finds
     * nothing and isInited is false.
     */
    public static synchronized boolean openDecoderFromAssets(String path, Context context) {
        Map<String, String[]> entries = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                int tab = line.indexOf('\t');
                if (tab <= 0)
                    continue;
                entries.put(line.substring(0, tab), line.substring(tab + 1).trim().split(" +"));
            }
        } catch (IOException e) {
            Log.e(TAG, "open " + path + " failed: " + e.getMessage());
            return false;
        }
        dictionary = entries;
        return true;
    }

    public static boolean isInited() {
        return dictionary != null;
    }

    /**
     * The candidates of the letters: those of the letters as typed first, then those of the longer
     * entries that start with them, each once. Letters that start no entry give none.
     */
    public static String[] searchAll(String letters) {
        Map<String, String[]> entries = dictionary;
        String key = letters.trim().toLowerCase();
        if (entries == null || key.isEmpty())
            return new String[0];
        Set<String> candidates = new LinkedHashSet<>();
        String[] exact = entries.get(key);
        if (exact != null)
            addAll(candidates, exact);
        for (Map.Entry<String, String[]> entry : entries.entrySet()) {
            if (entry.getKey().length() > key.length() && entry.getKey().startsWith(key))
                addAll(candidates, entry.getValue());
        }
        return candidates.toArray(new String[0]);
    }

    private static void addAll(Set<String> candidates, String[] words) {
        for (String word : words)
            candidates.add(word);
    }
}
