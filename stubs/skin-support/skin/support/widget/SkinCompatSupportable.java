// Stand-in for skin-support (skin.support), not served by any registry here: a view that re-applies
// its skinnable values when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
