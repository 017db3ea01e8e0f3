// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by any registry here:
// binds an Indicator to a ViewPager. One adapter gives both the tab views and the pages (fragments
// or views); the selected tab follows the pager, a tapped tab selects its page, and the page
// change listener hears the previous and the new page.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

    protected Indicator indicatorView;
    protected ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    private int currentItem;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            }
        });
        // The single-listener slot, so binding the same pager again replaces the old binding.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = currentItem;
                currentItem = position;
                indicatorView.setCurrentItem(position, true);
                if (onIndicatorPageChangeListener != null)
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset);
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        currentItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentItem, false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener onIndicatorPageChangeListener) {
        this.onIndicatorPageChangeListener = onIndicatorPageChangeListener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public interface IndicatorPagerAdapter {
        PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();

        void notifyDataSetChanged();
    }

    /** Pages are views made by getViewForPage. */
    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {

        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // convertView is always null here, so every page view is made anew; the library
                // passes in a recycled view from a destroyed page.
                View view = getViewForPage(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages are fragments made by getFragmentForPage. A page moved out of the pager's range is
     * detached and attached again when it comes back; one whose getItemPosition answers
     * POSITION_NONE on a notifyDataSetChanged is removed and made anew.
     */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        private final PagerAdapter pagerAdapter;
        /** True while notifyDataSetChanged runs: only then does POSITION_NONE remove a page. */
        private boolean changing;

        public IndicatorFragmentPagerAdapter(final FragmentManager fragmentManager) {
            pagerAdapter = new PagerAdapter() {
                private FragmentTransaction transaction;
                private Fragment primary;

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    if (transaction == null)
                        transaction = fragmentManager.beginTransaction();
                    String tag = "indicator:" + container.getId() + ":" + position;
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment != null) {
                        transaction.attach(fragment);
                    } else {
                        fragment = getFragmentForPage(position);
                        transaction.add(container.getId(), fragment, tag);
                    }
                    if (fragment != primary) {
                        fragment.setMenuVisibility(false);
                        fragment.setUserVisibleHint(false);
                    }
                    return fragment;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (transaction == null)
                        transaction = fragmentManager.beginTransaction();
                    if (changing && IndicatorFragmentPagerAdapter.this.getItemPosition(object) == POSITION_NONE)
                        transaction.remove((Fragment) object);
                    else
                        transaction.detach((Fragment) object);
                }

                @Override
                public void setPrimaryItem(ViewGroup container, int position, Object object) {
                    Fragment fragment = (Fragment) object;
                    if (fragment == primary)
                        return;
                    if (primary != null) {
                        primary.setMenuVisibility(false);
                        primary.setUserVisibleHint(false);
                    }
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                    primary = fragment;
                }

                @Override
                public void finishUpdate(ViewGroup container) {
                    if (transaction != null) {
                        transaction.commitNowAllowingStateLoss();
                        transaction = null;
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return ((Fragment) object).getView() == view;
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            changing = true;
            pagerAdapter.notifyDataSetChanged();
            changing = false;
            indicatorAdapter.notifyDataSetChanged();
        }
    }
}
