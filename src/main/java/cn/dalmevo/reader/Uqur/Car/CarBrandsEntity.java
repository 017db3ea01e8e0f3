/*
 * Pairs a CarBrand with the letter it is grouped under. The letter comes from the constructor and
 * is what getFieldIndexBy reports; setFieldIndexBy overwrites it. The pinyin setter ignores its
 * input, so the index is never rewritten from a pinyin spelling.
 */
package cn.dalmevo.reader.Uqur.Car;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A car brand in the indexed brand list, filed under the letter the server gives it.
 */
public class CarBrandsEntity implements IndexableEntity {
    private String letter;
    private CarBrand carBrand;

    public CarBrandsEntity(String letter, CarBrand carBrand) {
        this.letter = letter;
        this.carBrand = carBrand;
    }

    public CarBrand getCarBrand() {
        return carBrand;
    }

    @Override
    public String getFieldIndexBy() {
        return letter;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.letter = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // the letter is already the index, it has no other spelling
    }
}
