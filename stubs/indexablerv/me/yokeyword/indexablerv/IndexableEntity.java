// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), not served by any registry here:
// an item of an IndexableAdapter; getFieldIndexBy gives the text whose first letter files it.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Told the index letter the layout filed the item under. */
    void setFieldPinyinIndexBy(String pinyin);
}
