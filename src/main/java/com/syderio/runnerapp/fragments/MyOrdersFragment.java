/*
 * Holds a two-page swipeable pager of order lists as child fragments, with page 0
 * ActiveOrderFragments and page 1 PastOrderFragment, and three top buttons whose selected state
 * follows the pager. A button click highlights that button and moves the pager there. A swipe
 * calls setTopButtonStates, which highlights by position (0 past, 1 active, 2 upcoming). initView
 * has to run before initListners and the first highlight, since both use the buttons it finds.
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

public class MyOrdersFragment extends Fragment implements View.OnClickListener{

    private View rootView;

    //Pages
    private ViewPager viewPager;

    /**
     * Selected state is the highlight, and each highLight method sets exactly one of the three
     * buttons.
     */
    private Button pastOrderBtn,activeOrderBtn,upcomingOrderBtn;

    private PagerAdapter pagerAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Fragment newInstance(Context context){
        return Fragment.instantiate(context, MyOrdersFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_orders,container,false);

        // init view and customization of view
        initView();

        //init listeners
        initListners();

        // Starts with the past button highlighted, to go with page 0, which the pager shows first.
        highLightPastButton();
        setupAdapter(); // function to setup pager and other additional functionality


        return rootView;
    }

    private void setupAdapter() {
        // Uses the child manager because the pages are nested in this fragment; page order is the
        // order of addFragment, since getItem reads the list by index.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), 2); // send Fragment manager
        pagerAdapter.addFragment(ActiveOrderFragments.newInstance(getActivity()));// index 0
        pagerAdapter.addFragment(PastOrderFragment.newInstance(getActivity()));//index1
        viewPager.setAdapter(pagerAdapter);

        // run animation on pager view
        viewPager.setPageTransformer(true,new ZoomOutSlideTransformer());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // function for UI transformation on particular page selected
                setTopButtonStates(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Positions other than 0, 1 and 2 leave all three buttons unchanged.
     */
    private void setTopButtonStates(int pos){

        if(pos == 0){
            highLightPastButton();
        }
        else if(pos == 1){
            highLightActiveButton();
        }
        else if(pos == 2){
            highLightUpcomingButton();
        }
    }

    private void highLightPastButton(){
        pastOrderBtn.setSelected(true);
        activeOrderBtn.setSelected(false);
        upcomingOrderBtn.setSelected(false);
    }

    private void highLightActiveButton(){
        pastOrderBtn.setSelected(false);
        activeOrderBtn.setSelected(true);
        upcomingOrderBtn.setSelected(false);
    }

    private void highLightUpcomingButton(){
        pastOrderBtn.setSelected(false);
        activeOrderBtn.setSelected(false);
        upcomingOrderBtn.setSelected(true);
    }

    private void initListners(){

        //init listeners
        pastOrderBtn.setOnClickListener(this);
        activeOrderBtn.setOnClickListener(this);
        upcomingOrderBtn.setOnClickListener(this);
    }


    private void initView(){
        pastOrderBtn = (Button)rootView.findViewById(R.id.past_order_btn);
        activeOrderBtn = (Button)rootView.findViewById(R.id.active_order_btn);
        upcomingOrderBtn = (Button)rootView.findViewById(R.id.upcoming_order_btn);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
    }

    @Override
    public void onClick(View v) {

        // Each button highlights itself first, then scrolls the pager with animation.
        switch (v.getId()){

            case R.id.past_order_btn:
                highLightPastButton();
                viewPager.setCurrentItem(0,true);
                break;

            case R.id.active_order_btn:
                highLightActiveButton();
                viewPager.setCurrentItem(1,true);
                break;

            case R.id.upcoming_order_btn:
                highLightUpcomingButton();
                viewPager.setCurrentItem(2,true);
                break;
        }

    }

    /**
     * The count comes from the constructor, not from the list, so no more pages may be declared
     * than fragments have been added. FragmentStatePagerAdapter calls getItem only when a page
     * needs to be created.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        int mNumOfTabs;
        int currentPosition;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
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
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }
    }


}
