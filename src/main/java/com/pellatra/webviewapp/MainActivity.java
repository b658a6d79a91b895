package com.pellatra.webviewapp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Launcher: the toolbar with its search item, and the pager of the home and saved-sites pages.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The menu goes in before the pages, because MainFragment looks up its search item.
        ((Toolbar) findViewById(R.id.toolbarmainac)).inflateMenu(R.menu.menu_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Two pages: home, then saved sites. The tests fetch them as fragments 0 and 1.
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), 2));
    }
}
