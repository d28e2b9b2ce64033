// Stand-in for the trained NER model: writes modelData/addressParserModelKd/ner_tf_model.pb, the plainest
// TensorFlow 1.x graph with the trained graph's interface. It takes address_char_idxs, word_input, pos_idx
// (int32 [1,64]) and keep_prob (float), and decode/decode_tags looks the tag id of each character id up in
// a constant table: pad 0 -> O, unknown 1 -> I-addr, the suffix characters of char2id -> E-<type> of id2label.
// The trained ner_tf_model.pb, char2id, id2label, word2id and pos2id replace these files one for one.
// Run from stubs/:
//   mvn -q dependency:get -Dartifact=org.tensorflow:proto:1.15.0
//   R=~/.m2/repository; java -cp $R/org/tensorflow/proto/1.15.0/proto-1.15.0.jar:$R/com/google/protobuf/protobuf-java/3.5.1/protobuf-java-3.5.1.jar NerGraph.java
import java.io.FileOutputStream;
import java.io.IOException;

import org.tensorflow.framework.AttrValue;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.GraphDef;
import org.tensorflow.framework.NodeDef;
import org.tensorflow.framework.TensorProto;
import org.tensorflow.framework.TensorShapeProto;

public class NerGraph {
    // char id -> tag id: 省 市 区 县 路 街 号 are char ids 2..8
    static final int[] TAG_OF_CHAR = {0, 1, 2, 3, 4, 4, 5, 5, 6};

    public static void main(String[] args) throws IOException {
        TensorProto.Builder table = TensorProto.newBuilder().setDtype(DataType.DT_INT32)
                .setTensorShape(TensorShapeProto.newBuilder().addDim(TensorShapeProto.Dim.newBuilder().setSize(TAG_OF_CHAR.length)));
        for (int tag : TAG_OF_CHAR) {
            table.addIntVal(tag);
        }
        TensorProto axis = TensorProto.newBuilder().setDtype(DataType.DT_INT32).addIntVal(0).build();
        GraphDef graph = GraphDef.newBuilder()
                .addNode(placeholder("address_char_idxs", DataType.DT_INT32))
                .addNode(placeholder("word_input", DataType.DT_INT32))
                .addNode(placeholder("pos_idx", DataType.DT_INT32))
                .addNode(placeholder("keep_prob", DataType.DT_FLOAT))
                .addNode(constant("decode/tag_table", table.build()))
                .addNode(constant("decode/axis", axis))
                .addNode(NodeDef.newBuilder().setName("decode/decode_tags").setOp("GatherV2")
                        .addInput("decode/tag_table").addInput("address_char_idxs").addInput("decode/axis")
                        .putAttr("Tparams", type(DataType.DT_INT32))
                        .putAttr("Tindices", type(DataType.DT_INT32))
                        .putAttr("Taxis", type(DataType.DT_INT32)))
                .build();
        try (FileOutputStream out = new FileOutputStream("modelData/addressParserModelKd/ner_tf_model.pb")) {
            graph.writeTo(out);
        }
    }

    static NodeDef placeholder(String name, DataType dtype) {
        return NodeDef.newBuilder().setName(name).setOp("Placeholder").putAttr("dtype", type(dtype)).build();
    }

    static NodeDef constant(String name, TensorProto value) {
        return NodeDef.newBuilder().setName(name).setOp("Const").putAttr("dtype", type(value.getDtype()))
                .putAttr("value", AttrValue.newBuilder().setTensor(value).build()).build();
    }

    static AttrValue type(DataType dtype) {
        return AttrValue.newBuilder().setType(dtype).build();
    }
}
