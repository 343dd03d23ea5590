/*
 * Parses and writes the fixed head in front of a push protocol packet, six 4-byte little-endian
 * ints. read builds a head from a byte array at an offset. write sets the package id and emits the
 * fields in the same order through HXDataOutputStream. The other fields are plain values that
 * callers fill before writing or read after parsing.
 */
package com.evtanix.android.common.net;

import com.evtanix.android.common.util.HXDataOutputStream;

import java.io.IOException;

/**
 * The 24-byte head in front of each protocol packet: six little-endian ints, in this order:
 * id, type, subtype, data length (at Session.DATA_HEAD_LENGTH_POS), text length, flag.
 */
public class MiniDataHead {

    private int id;
    private int type;
    private int subtype;
    private int dataLength;
    private int textLength;
    private int flag;

    /**
     * Returns null when fewer than DATA_HEAD_LENGTH bytes are available.
     */
    public static MiniDataHead read(byte[] data, int offset, int length) {
        // The head must fit both the stated length and the array. A null array, a negative offset
        // or short input gives null instead of an index exception.
        if (data == null || offset < 0 || length < Session.DATA_HEAD_LENGTH
                || offset + Session.DATA_HEAD_LENGTH > data.length) {
            return null;
        }
        MiniDataHead head = new MiniDataHead();
        head.id = readInt(data, offset);
        head.type = readInt(data, offset + 4);
        head.subtype = readInt(data, offset + 8);
        // The data length is read at the Session position constant. The other fields use fixed
        // offsets 0, 4, 8, 16 and 20.
        head.dataLength = readInt(data, offset + Session.DATA_HEAD_LENGTH_POS);
        head.textLength = readInt(data, offset + 16);
        head.flag = readInt(data, offset + 20);
        return head;
    }

    private static int readInt(byte[] b, int i) {
        // Each byte is masked to 0 to 255 so sign extension does not spill into the higher bits.
        // For example, bytes 01 00 00 80 give 0x80000001, a negative int.
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
    }

    /**
     * Writes the head with the given package id.
     */
    public void write(HXDataOutputStream dos, int packageId) {
        // The given id replaces the stored one, so getId afterwards returns it.
        id = packageId;
        try {
            dos.writeInt(id);
            dos.writeInt(type);
            dos.writeInt(subtype);
            dos.writeInt(dataLength);
            dos.writeInt(textLength);
            dos.writeInt(flag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getHeadLength() {
        return Session.DATA_HEAD_LENGTH;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
