package com.weldaro.dubbo.ml.addressProvider.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {
    private final Utils utils = new Utils();

    @Test
    void filterInputRemovesSpacesPunctuationAndLongRepeats() {
        assertEquals("浙江省杭州市西湖区", Utils.filter_input("浙江省 杭州市，西湖区!"));
        // date-like input keeps its punctuation, but not what stands in brackets
        assertEquals("文三路1-2-3号，", Utils.filter_input("文三路 1-2-3号，(旧)"));
        assertEquals("杭州市西湖区", Utils.filter_input("杭州市西湖区杭州市西湖区"));
        // repeats of three characters stay
        assertEquals("11号11路11路", Utils.filter_input("11号11路11路"));
    }

    @Test
    void parserResultTurnsTagsIntoEntities() {
        Map<Object, Object> idToLabel = new HashMap<>();
        String[] labels = {"O", "B-city", "I-city", "E-city", "S-road"};
        for (int i = 0; i < labels.length; i++) {
            idToLabel.put(i + "", labels[i]);
        }
        List<Map<String, Object>> result = utils.parserResult(new int[][]{{0, 1, 2, 3, 4, 0}}, idToLabel, "在杭州市路");
        assertEquals(Arrays.asList(entity("杭州市", "city", 1, 4), entity("路", "road", 4, 5)), result);
    }

    @Test
    void parserRKeepsOneValueATypeAndMergesEntityFragments() {
        List<Map<String, Object>> input = new ArrayList<>(Arrays.asList(entity("杭州市", "city", 0, 3), entity("宁波市", "city", 3, 6),
                entity("西湖文化", "entity", 6, 10), entity("文化广场", "entity", 10, 14)));
        Map<String, Object> expected = new HashMap<>();
        expected.put("city", "杭州市");
        expected.put("entity", "西湖文化广场");
        assertEquals(Collections.singletonList(expected), Utils.parserR(input));

        input.add(entity("广场", "entity", 14, 16));
        expected.put("entity", "西湖文化");
        assertEquals(Collections.singletonList(expected), Utils.parserR(input));
    }

    @Test
    void readMapReadsSeparatedLinesAndMissingFileGivesEmptyMap(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("char2id");
        Files.write(file, "省\u00012\n市\u00013\n".getBytes(StandardCharsets.UTF_8));
        Map<Object, Object> expected = new HashMap<>();
        expected.put("省", "2");
        expected.put("市", "3");
        assertEquals(expected, utils.readMap(file.toString()));
        assertTrue(utils.readMap(dir.resolve("missing").toString()).isEmpty());
    }

    private static Map<String, Object> entity(String word, String type, int start, int end) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("word", word);
        entity.put("type", type);
        entity.put("start", start);
        entity.put("end", end);
        return entity;
    }
}
