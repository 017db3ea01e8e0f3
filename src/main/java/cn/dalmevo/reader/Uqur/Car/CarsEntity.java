/*
 * Pairs a Cars record with an index string for the indexed car list. No constructor sets either
 * field. index changes only through setFieldIndexBy, and cars has a getter only.
 */
package cn.dalmevo.reader.Uqur.Car;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A car in the indexed car list of CarsAdapter.
 */
public class CarsEntity implements IndexableEntity {
    private Cars cars;
    private String index;

    public Cars getCars() {
        return cars;
    }

    @Override
    public String getFieldIndexBy() {
        return index;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.index = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // the index is kept as given
    }
}
