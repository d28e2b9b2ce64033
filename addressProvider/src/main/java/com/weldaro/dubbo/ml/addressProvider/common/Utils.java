/*
 * Helper routines for an address tagger: reading id maps and model files, turning characters,
 * words and part-of-speech tags into fixed-width id rows, cleaning raw address text, and turning
 * predicted tag ids back into entities. The id helpers pad or cut each sequence to a given width,
 * using 1 for unseen items and 0 for padding. parserResult decodes begin/inside/end/single tags
 * into word, type and offset maps, and parserR then keeps one word per type, merging two entity
 * fragments through processEntry.
 */
package com.weldaro.dubbo.ml.addressProvider.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {
    private static Logger logger = LoggerFactory.getLogger(Utils.class);

    /**
     * Parses the whole UTF-8 file as one JSON object; on a read error it logs and returns null.
     */
    public JSONObject loadJson(String filePath) {

        try {
            File file = new File(filePath);
            String data = FileUtils.readFileToString(file, "UTF-8");
            return new JSONObject(data);
        } catch (IOException e) {
            logger.error("load "+filePath+" error!");
            return null;
        }
    }


    /**
     * Builds one row of exactly charLimits ids, looking each character up as a one-character
     * string. Example: 3 characters with charLimits 5 give [id,id,id,0,0], with 1 for any
     * character missing from char2ID. Values are parsed via toString because readMap stores them
     * as strings.
     */
    public int[][] getCharIdArray(char[] charArray, Map<Object, Object> char2ID, int charLimits) {

        int addressCharIdx[][] = new int[1][charLimits];
        for (int i = 0; i < charLimits; i++) {
            if (i < charArray.length)
                addressCharIdx[0][i] = Integer.parseInt(char2ID.getOrDefault(charArray[i] + "", 1).toString());
            else
                addressCharIdx[0][i] = 0;
        }
        return addressCharIdx;
    }

    /**
     * Same scheme over word tokens: unknown words get 1, slots past the list get 0, extra words
     * are cut off.
     */
    public static int[][] getWordIdArray(List<String> wordArray, Map<Object, Object> word2ID, int wordLimits) {
        int addressWordIdx[][] = new int[1][wordLimits];
        for (int i = 0; i < wordLimits; i++) {
            if (i < wordArray.size()) {
                addressWordIdx[0][i] = Integer.parseInt(word2ID.getOrDefault(wordArray.get(i), 1).toString());
            } else
                addressWordIdx[0][i] = 0;
        }
        return addressWordIdx;
    }

    /**
     * Part-of-speech version of getWordIdArray, with the same 1-for-unknown and 0-for-padding
     * rule.
     */
    public static int[][] getPosIdArray(String[] posArray, Map<Object, Object> pos2ID, int posLimits) {
        int addressPosIdx[][] = new int[1][posLimits];
        for (int i = 0; i < posLimits; i++) {
            if (i < posArray.length)
                addressPosIdx[0][i] = Integer.parseInt(pos2ID.getOrDefault(posArray[i], 1).toString());
            else
                addressPosIdx[0][i] = 0;
        }
        return addressPosIdx;
    }

    /**
     * Returns null after logging when reading fails; it does not stop the process.
     */
    public byte[] readAllBytesOrExit(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("load"+path+"error!");
            return null;
        }

    }

    /**
     * Decodes each row of tag ids, looking each id up as a string key in idToLabel. A length
     * mismatch is only logged; decoding stops at the shorter of row and text, so padded positions
     * past the address are ignored.
     */
    public List<Map<String, Object>> parserResult(int[][] predictLabelId, Map<Object, Object> idToLabel, String addressStr) {

        List<Map<String, Object>> resultList = new ArrayList<>();

        for (int[] predArray : predictLabelId) {
            if (addressStr.length() != predArray.length) {
                logger.error("addressStr.length()!=idStr.size()" + "address.length:" + addressStr.length() + "pred.length" + predArray.length);
            }


            StringBuffer sb = new StringBuffer();
            int entityStartPositon = 0;
            for (int i = 0; i < predArray.length && i < addressStr.length(); i++) {
                String tag = idToLabel.get(predArray[i] + "").toString();

                if (tag.startsWith("B")) {
                    sb.append(addressStr.charAt(i));
                    entityStartPositon = i;
                } else if (tag.startsWith("I")) {
                    sb.append(addressStr.charAt(i));
                } else if (tag.startsWith("E") || tag.startsWith("S")) {
                    if (tag.startsWith("S")) {
                        entityStartPositon = i;
                    }
                    Map<String, Object> entityMap = new HashMap<>();
                    String entity = sb.append(addressStr.charAt(i)).toString();

                    entityMap.put("word", entity);
                    entityMap.put("type", tag.substring(2));
                    entityMap.put("start", entityStartPositon);
                    entityMap.put("end", entityStartPositon + entity.length());
                    resultList.add(entityMap);
                    sb.setLength(0);
                } else {
                    sb.setLength(0);
                    entityStartPositon = i;
                }

            }

        }
        return resultList;
    }


    /**
     * Reads one entry per line, split on the \001 control character, with both sides kept as
     * strings and a later duplicate key winning. Reading stops at the first line without exactly
     * two fields; a missing file or IO error yields the entries read so far, never null.
     */
    public Map<Object, Object> readMap(String filePath) {
        File file = new File(filePath);
        Map<Object, Object> map = new HashMap<>();
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                BufferedReader br = new BufferedReader(fileReader);
                String lineContent = null;
                while ((lineContent = br.readLine()) != null) {
                    String[] items = lineContent.trim().split("\\001");
                    if (items.length != 2) {
                        break;
                    }
                    map.put(items[0], items[1]);
                }
                br.close();
                fileReader.close();
                return map;
            } catch (FileNotFoundException e) {
                logger.error(filePath + "no this file");
                e.printStackTrace();
            } catch (IOException e) {
                logger.error("readMap" + filePath + " io exception");
                e.printStackTrace();
            }
        }

        return map;
    }


    /**
     * Strips all whitespace; unless a digit-dash-digit-dash-digit run is present, also strips
     * Unicode punctuation, symbols and separators; then removes an ASCII bracketed span and one
     * long repeated run.
     */
    public static String filter_input(String input) {
        String str1 = input.replaceAll("\\s*", "");
        if (!str1.matches(".*\\d+-\\d+-\\d+.*")) {
            str1 = str1.replaceAll("[\\pP\\pS\\pZ]", "");
        }
        // Greedy match: everything from the first '(' to the last ')' goes, and this only acts
        // when the dash pattern kept punctuation.
        str1 = str1.replaceAll("\\(.*\\)", "");
        str1 = maxRepeat(str1);
        return str1;
    }

    /**
     * Finds the longest run where characters j and j+i agree for k consecutive j at some shift i,
     * and cuts its first copy if longer than 3. Example: "abcdabcd" matches 4 characters at shift
     * 4 from index 0, giving "abcd".
     */
    public static String maxRepeat(String input) {
        int max = 0, first = 0, k = 0;
        for (int i = 1; i < input.length(); i++) {
            k = 0;
            for (int j = 0; j < input.length() - i; j++) {
                if (input.charAt(j) == input.charAt(i + j)) {
                    k++;
                } else {
                    k = 0;
                }
                if (k > max) {
                    max = k;
                    first = j - k + 1;
                }
            }
        }
        if (max > 3) {
            logger.info("reapt max:" + max);
            if (first > 0) {
                return input.substring(0, first) + input.substring(first + max);
            } else {
                return input.substring(first + max);
            }
        } else {
            return input;
        }
    }

    /**
     * Groups trimmed words by type in input order and keeps only the first word of each type,
     * after "entity" words go through processEntry. The result is always one map in a one-element
     * list; empty input gives an empty map.
     */
    public static List<Map<String, Object>> parserR(List<Map<String, Object>> input) {
        Map<String, ArrayList<String>> outResult = new HashMap<>();

        for (int i = 0; i < input.size(); i++) {
            Map<String, Object> map = input.get(i);
            String type = map.get("type").toString().trim();
            String content = map.get("word").toString().trim();
            ArrayList<String> tmpA;
            if (outResult.containsKey(type)) {
                tmpA = outResult.get(type);

            } else {
                tmpA = new ArrayList<>();
            }
            tmpA.add(content);
            outResult.put(type, tmpA);
        }

        if (outResult.containsKey("entity")) {
            ArrayList<String> tmp = outResult.get("entity");
            tmp = processEntry(tmp);
            outResult.put("entity", tmp);

        }
        List<Map<String, Object>> resultList = new ArrayList<>();
        Map<String, Object> tmpMap = new HashMap<>();

        for (String resultKey : outResult.keySet()) {
            String resultVal = outResult.get(resultKey).get(0);
            tmpMap.put(resultKey, resultVal);
        }

        resultList.add(tmpMap);
        return resultList;
    }

    // Merges two entity fragments, joining them over a shared overlap when there is one
    private static ArrayList<String> processEntry(ArrayList<String> tmp) {
        // One fragment passes through, more than two keep only the first, and two equal ones leave
        // the list so the caller takes the first.
        ArrayList<String> t;
        if (tmp.size() == 1) {
            t = tmp;
        } else if (tmp.size() > 2) {
            ArrayList<String> tt = new ArrayList<>();
            tt.add(tmp.get(0));
            t = tt;
        } else {
            String tmp1 = tmp.get(0), tmp2 = tmp.get(1);
            if (tmp1.equals(tmp2)) {
                t = tmp;
            } else {
                int i, j = 0;
                // j counts how many leading characters of tmp2 appear in order inside tmp1,
                // matched greedily left to right.
                for (i = 0; i < tmp1.length(); i++) {
                    if (j < tmp2.length() && tmp2.charAt(j) == tmp1.charAt(i)) {
                        j++;
                    }
                }
                ArrayList<String> tt = new ArrayList<>();

                // Example: "abcd" and "cdef" give j 2 and matching "cd" overlap, so the merge is
                // "abcdef". A j of 0 or 1 or a non-matching overlap just concatenates.
                if (j > 1) {
                    if (j == tmp1.length()) {
                        tt = tmp;
                    } else if (j < tmp1.length() && tmp1.substring(tmp1.length() - j).equals(tmp2.substring(0, j))) {
                        tt.add(tmp1 + tmp2.substring(j));
                    } else {
                        tt.add(tmp1 + tmp2);
                    }
                } else {
                    tt.add(tmp1 + tmp2);
                }
                t = tt;
            }
        }
        return t;
    }
}
