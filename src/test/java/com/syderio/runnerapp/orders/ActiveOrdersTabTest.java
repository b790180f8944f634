package com.syderio.runnerapp.orders;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.fragments.ActiveOrderFragments;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The active tab of My Orders, opened from the drawer of the home screen. */
public class ActiveOrdersTabTest extends HomeTestBase {

    private RecyclerView tab() {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof ActiveOrderFragments && f.getView() != null) return f.getView().findViewById(R.id.recycler_view);
        }
        return null;
    }

    /** The runner moves on to another page before the reply arrives, then it arrives. */
    private void leave() {
        main.replace(new Fragment());
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    private ViewPager openTab() {
        main.findViewById(R.id.linearMyOders).performClick();
        idleUntil(() -> tab() != null && tab().getChildCount() > 0);
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1); // past orders; coming back reloads the tab
        settle();
        return pager;
    }

    @Test
    public void aReloadWithNoActiveOrdersEmptiesTheTabAndLeavingBeforeAReplyIsHarmless() {
        openHome();
        ViewPager pager = openTab();
        for (String id : new String[]{"1001", "1002", "1003", "1004"}) order(id).addProperty("status", "5");
        pager.setCurrentItem(0);
        idleUntil(() -> tab().getAdapter().getItemCount() == 0);

        backend.reset();
        pager = openTab();
        prefs().storeSharedValue(AppConstant.ID, "999"); // the server no longer knows the runner
        pager.setCurrentItem(0);
        leave();

        prefs().storeSharedValue(AppConstant.ID, "1");
        pager = openTab();
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        pager.setCurrentItem(0);
        leave();
    }
}
