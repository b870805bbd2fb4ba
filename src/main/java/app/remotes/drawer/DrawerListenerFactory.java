/*
 * Adapts DrawerLayout's listener to the presenter. Opening and closing are forwarded as they
 * finish, and each change to the idle state is reported separately, so one open or close produces
 * both its own event and an idle call.
 */
package app.remotes.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

class DrawerListenerFactory {
    private DrawerPresenter presenter;

    /**
     * DrawerPresenter implements these, and the listener calls them on the stored presenter.
     */
    interface DrawerStateCallbacks {
        void onDrawerOpenedEvent();

        void onDrawerStateIdle();

        void onDrawerClosedEvent();
    }

    DrawerListenerFactory(DrawerPresenter controller) {
        this.presenter = controller;
    }

    DrawerLayout.DrawerListener createListener() {
        return new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Runs on every slide frame; the idle callback is reported from onDrawerStateChanged instead.
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                presenter.onDrawerOpenedEvent();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                presenter.onDrawerClosedEvent();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Dragging and settling states are ignored; only STATE_IDLE is forwarded.
                if (newState == DrawerLayout.STATE_IDLE) {
                    presenter.onDrawerStateIdle();
                }
            }
        };
    }
}
