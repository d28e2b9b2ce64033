/*
 * Turns a raw address string into typed address parts with a TensorFlow tagging model. The
 * constructor loads a CRF lexical analyzer, four id maps and a frozen graph from modelDir.
 * getResult cleans the text, splits it into words and part-of-speech tags, converts characters,
 * words and tags into 64-wide id rows, and calls predict. predict runs the graph and decodes tag
 * ids into entities before Utils.parserR keeps one word per type. The session, graph and maps are
 * built once and shared by every call.
 */
package com.weldaro.dubbo.ml.addressProvider.provider;

import com.weldaro.dubbo.ml.addressProvider.common.Utils;
import com.hankcs.hanlp.model.crf.CRFLexicalAnalyzer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.Graph;
import org.tensorflow.Session;
import org.tensorflow.Tensor;

public class AddressPaserProvider {
    private CRFLexicalAnalyzer analyzer;
    private Map<Object, Object> charToId;
    private Map<Object, Object> idToLabel;
    private Map<Object, Object> wordToId;
    private Map<Object, Object> posToId;
    private Session session;
    private Graph graph;


    private Logger logger = LoggerFactory.getLogger(AddressPaserProvider.class);
    byte[] graphDef;
    Utils utils = new Utils();
    /**
     * Relative path, resolved against the process working directory.
     */
    String modelDir = "modelData/addressParserModelKd";

    public AddressPaserProvider() {
        try {
            System.out.println("@PostConstruct方法被调用");
            analyzer = new CRFLexicalAnalyzer();

            charToId = utils.readMap(modelDir + "/char2id");
            idToLabel = utils.readMap(modelDir + "/id2label");
            wordToId = utils.readMap(modelDir + "/word2id");
            posToId = utils.readMap(modelDir + "/pos2id");

            graph= new Graph();
            session= new Session(graph);
            graphDef= utils.readAllBytesOrExit(Paths.get(modelDir,"ner_tf_model.pb"));
            graph.importGraphDef(graphDef);
        }catch (IOException ioE){
            logger.info("模型初始化出错");
            logger.info(ioE.getMessage());
        }

    }



    public Object getResult(String addressStr) {

        if (null==charToId ||null==idToLabel ||null==graphDef)
            return null;
        addressStr = Utils.filter_input(addressStr);
        logger.info("input after filtered " + addressStr);

        char[] charArray = addressStr.toCharArray();
        // Row 0 of the word/tag array holds the words, row 1 their part-of-speech tags.
        String[][] hanlp_word_array = analyzer.analyze(addressStr).toWordTagArray();

        List<String> wordList = Arrays.asList(hanlp_word_array[0]);
        String[] posList = hanlp_word_array[1];
        // All three inputs use width 64, so longer addresses keep only their first 64 items.
        int[][] addressCharIdx = utils.getCharIdArray(charArray, charToId, 64);
        int[][] addressWordIdx = Utils.getWordIdArray(wordList, wordToId, 64);
        int[][] addressPosIdx = Utils.getPosIdArray(posList, posToId, 64);

        List<Map<String, Object>> entityList = predict(session, idToLabel, addressCharIdx, addressWordIdx, addressPosIdx, addressStr);
        List<Map<String, Object>> resultList = Utils.parserR(entityList);

        // Result shape: {"entities": [ {type: word, ...} ]}.
        Map<String, List<Map<String, Object>>> resultMap = new HashMap<>();
        resultMap.put("entities", resultList);

        return resultMap;
    }


    public List<Map<String, Object>> predict(Session session, Map<Object, Object> idToLabel, int[][] addressCharIdx, int[][] addressWordIdx, int[][] addressPosIdx, String addressStr) {



        Tensor char_tensor = Tensor.create(addressCharIdx);
        Tensor word_tensor = Tensor.create(addressWordIdx);
        Tensor pos_tensor = Tensor.create(addressPosIdx);
        Tensor keep_prob = Tensor.create(1.0f);


        Tensor result = session.runner().feed("address_char_idxs", char_tensor)
                .feed("word_input", word_tensor)
                .feed("pos_idx", pos_tensor)
                .feed("keep_prob", keep_prob)
                .fetch("decode/decode_tags").run().get(0);

        // Output shape is [rows, positions]; the one-row inputs give one row of tag ids, and
        // parserResult stops at the address length.
        final long[] rshape = result.shape();

        int nlabels = (int) rshape[1];
        int batchSize = (int) rshape[0];
        int[][] predictLabelId = (int[][]) result.copyTo(new int[batchSize][nlabels]);
        result.close();
        List<Map<String, Object>> resultList = utils.parserResult(predictLabelId, idToLabel, addressStr);

        // Tensors hold native memory, so each is released explicitly once the result has been
        // copied out.
        char_tensor.close();
        word_tensor.close();
        pos_tensor.close();
        keep_prob.close();
        return resultList;
    }

}
