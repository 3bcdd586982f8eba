/*
 * Holds the limit, offset, total_count, next and previous values of a paged list response.
 */
package luo.yd.paritydroid.models;

public class MetaBean extends Entity {
    private int limit;
    private String next;
    private int offset;
    private String previous;
    private int total_count;
}
