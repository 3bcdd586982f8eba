/*
 * Row of a pinned-section list. type and text are fixed at construction, while sectionPosition and
 * listPosition are mutable and start at 0.
 */
package luo.yd.paritydroid.models;

/**
 * Pinned列表的一项，类型1为分区标题，0为普通项
 */
public class Item {
    public final int type;
    public final String text;
    public int sectionPosition;
    public int listPosition;

    public Item(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
