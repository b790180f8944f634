package com.syderio.runnerapp.orders;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.fragments.ActiveOrderFragment;
import com.syderio.runnerapp.fragments.MainHomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class ScratchHostTest extends HomeTestBase {
    @Test
    public void hostsUnhosted() {
        openHome();
        main.replace(MainHomeFragment.newInstance(main));
        settle();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        System.out.println("MHF ok " + main.getSupportFragmentManager().findFragmentById(R.id.container));
        main.replace(ActiveOrderFragment.newInstance(main));
        settle();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        System.out.println("AOF ok " + main.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
