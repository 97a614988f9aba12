/*
 * Registered through @Config so that a provider-wide update redraws every placed widget of that
 * provider, which the tests then read with getViewFor.
 */
package com.torsatra.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part: Robolectric's AppWidgetManager lacks updateAppWidget(ComponentName,
 * RemoteViews), so these views go to every widget bound to that provider.
 */
@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    public void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Ids are looked up at each update, so a widget placed later gets provider-wide views only
        // from the next update.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
