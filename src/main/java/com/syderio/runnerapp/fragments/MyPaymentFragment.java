/*
 * Shows a two-page swipeable pager under a row of top buttons, and keeps the buttons and the pager
 * in step in both directions. onCreateView binds the views, wires the clicks and selects the first
 * button. It then builds the adapter with the collects page at index 0 and the payout page at
 * index 1. A button click selects its button and scrolls the pager to the matching index. A swipe
 * reports the new index through onPageSelected, which selects the matching button. The inner
 * adapter serves pages from a list filled in order by addFragment.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.syderio.runnerapp.R;

import java.util.ArrayList;
import java.util.List;

public class MyPaymentFragment extends Fragment implements View.OnClickListener{

    private View rootView;

    //  Top buttons
    private Button collects_btn,payout_btn,upcomingOrderBtn;

    // FragmentStatePagerAdapter
    private PagerAdapter pagerAdapter;

    private ViewPager viewPager;


    // Default Constructor
    public MyPaymentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, MyPaymentFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        // initView must run first, since the listener, highlight and adapter steps all read the
        // fields it fills.
        initView();
        initListners();
        // The first button is selected by hand because ViewPager does not call onPageSelected for
        // the page it opens on, index 0.
        highLightCollectsButton();
        setupAdapter();
        return rootView;
    }

    private void setupAdapter(){

        // The count of 2 must not exceed the number of addFragment calls below, because getItem
        // reads the list by index and throws IndexOutOfBoundsException for a missing page. The
        // child fragment manager ties the pages to this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), 2);
        pagerAdapter.addFragment(ColllectsFragment.newInstance(getActivity()));
        pagerAdapter.addFragment(PayOutFragment.newInstance(getActivity()));

        viewPager.setAdapter(pagerAdapter);
        // Animation slide left and right effect
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());

        // To change the states of button according to current displayed page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTopButtonStates(position);
            }

        });
    }

    // To change button states
    private void setTopButtonStates(int position){
        if (position == 0){
            highLightCollectsButton();
        }else if (position == 1){
            highLightPayoutButton();
        }else if (position == 2){
            highLightUpcomingButton();
        }
    }

    /**
     * Each highlight method selects exactly one of the three buttons and clears the other two, so
     * only one tab shows as active.
     */
    private void highLightCollectsButton(){
        collects_btn.setSelected(true);
        payout_btn.setSelected(false);
        upcomingOrderBtn.setSelected(false);
    }

    private void highLightPayoutButton(){
        collects_btn.setSelected(false);
        payout_btn.setSelected(true);
        upcomingOrderBtn.setSelected(false);
    }

    private void highLightUpcomingButton(){
        collects_btn.setSelected(false);
        payout_btn.setSelected(false);
        upcomingOrderBtn.setSelected(true);
    }

    private void initListners(){
        collects_btn.setOnClickListener(this);
        payout_btn.setOnClickListener(this);
        upcomingOrderBtn.setOnClickListener(this);
    }

    private void initView(){
        collects_btn = (Button) rootView.findViewById(R.id.collects_btn);
        payout_btn = (Button) rootView.findViewById(R.id.payout_btn);
        upcomingOrderBtn = (Button) rootView.findViewById(R.id.upcoming_order_btn);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    }

    @Override
    public void onClick(View v) {
        // The index given to setCurrentItem follows the order the pages were added in
        // setupAdapter. Passing true animates the scroll, and the page change then fires
        // onPageSelected, which sets the same highlight again.
        switch (v.getId()) {
            case R.id.collects_btn:
                highLightCollectsButton();
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.payout_btn:
                highLightPayoutButton();
                viewPager.setCurrentItem(1, true);
                break;

            case R.id.upcoming_order_btn:
                highLightUpcomingButton();
                viewPager.setCurrentItem(2, true);
                break;
        }

    }

    // Pager Adapter Class
    public class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Page count reported to the ViewPager, fixed at construction whatever number of fragments
         * is added.
         */
        int mNumOfTabs;
        int currentPosition;
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager, int numOfTabs) {
            super(fragmentManager);
            mNumOfTabs = numOfTabs;
        }

        @Override
        public Fragment getItem (int position){
            return mFragmentList.get(position);
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged,
            // so it destroys them and fetches them again through getItem.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
