/*
 * Parses a multi-part picture container from an OWRFile: a magic string, a description, a named
 * data block, a list of parts with their frames, then a table of part data ranges. Neither the
 * data block nor the part data is read here; only their byte ranges are recorded, and the reader
 * is moved past them by writing the local pos into read.m_rpos. For that reason pos must advance
 * by exactly as many bytes as each read consumes. The reader is closed at the end of the
 * constructor.
 */
package game.data;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;

public class DMovePic {
    private int pos = 0; //标记读取了多少数据  读取完毕关闭流
    // --- 0文件头
    public String ms; //魔术数
    // --- 1描述文件
    public int decCount; //数量
    public String decName; //描述名称
    public String decContent;//描述内容
    // --- 2pats文件
    public String name; //pats文件名称
    public int bgLength; //pats长度
    public int bgStartPos; //pats开始位置
    public int bgEndPos; //pats结束位置
    // --- pats内容
    public int patsCount; //分图数目
    public List<Part> parts;
    // --- 3pos分图位置
    public int patsImageCount; //pos 图片数量
    public List<PartPos> partPos;//pos分图位置


    public DMovePic(OWRFile read) {
        //读0
        ms = read.readMs();
        // The magic string is counted by its bytes alone, with no 4-byte length added, unlike the
        // later strings.
        pos += ms.getBytes().length;
        //读1
        decCount = read.read_int32();
        pos += 4;
        decName = read.read_string(); //描述文件名称
        // Each string is counted as a 4-byte length plus its bytes in the platform default
        // charset.
        pos += decName.getBytes().length + 4;
        decContent = read.read_string(); //描述内容
        pos += decContent.getBytes().length + 4;
        //读2
        name = read.read_string(); //pats文件名
        pos += name.getBytes().length + 4;
        bgLength = read.read_int32();
        pos += 4;
        // bgStartPos is the offset just after the length field; e.g. pos 40 with bgLength 100
        // gives start 40, end 140, and reading resumes at 140.
        bgStartPos = pos;
        pos += bgLength;
        bgEndPos = pos;
        read.m_rpos = pos;
        //读3
        patsCount = read.read_int32();
        pos += 4;
        parts = new ArrayList<>();
        int i;
        for (i = 0; i < patsCount; i++) {
            Part p = new Part();
            p.pName = read.read_string();
            pos += p.pName.getBytes().length + 4;
            p.count = read.read_int32();
            pos += 4;
            p.setData(read);
            parts.add(p);
            // Each frame is two int32 values, so a part with 3 frames adds 24 bytes.
            pos += p.count * 8;
        }
        //读4 分图位置信息
        patsImageCount = read.read_int32();
        pos += 4;
        partPos = new ArrayList<>();
        for (i = 0; i < patsImageCount; i++) {
            int dataLength  = read.read_int32();
            pos += 4;
            // The range starts after this entry's length field and spans dataLength bytes.
            PartPos pp = new PartPos(pos, pos + dataLength);
            pos += dataLength;
            read.m_rpos = pos;//跳过该分图数据
            partPos.add(pp);
        }
        read.close_read();//关闭
    }

    public class Part {
        public int count; //帧数量
        public String pName; //分图名
        public List<PartFrame> gif; //该分图的帧

        public Part() {
            gif = new ArrayList<>();
        }

        public void setData(OWRFile read) {
            int i;
            for (i = 0; i < count; i++) {
                // Java evaluates arguments left to right, so the first int32 is the frame time and
                // the second the index, matching the constructor's (frames, idx) order.
                PartFrame pF = new PartFrame(read.read_int32(), read.read_int32());

                gif.add(pF);
            }
        }
    }

    public class PartFrame { //用在一个分图中
        public int index; //序号
        public int frameTimes; //帧数

        /**
         * Parameters come in the order frames, then index, which is the reverse of the field
         * order.
         */
        public PartFrame(int frames, int idx) {
            index = idx;
            frameTimes = frames;
        }
    }

    public class PartPos {
        public int start; //分图位置开始
        public int end; //结束

        public PartPos(int startPos, int endPos) {
            start = startPos;
            end = endPos;
        }
    }
}
