// Stand-in for FlycoTabLayout (com.flyco.tablayout), which Maven Central does not serve: one tab of a
// CommonTabLayout, its title and its icons (0: none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
