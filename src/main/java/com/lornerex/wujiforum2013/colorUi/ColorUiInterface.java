/*
 * Contract for themed views: re-apply a given resource theme and return the underlying View.
 */
package com.lornerex.wujiforum2013.colorUi;

import android.content.res.Resources;
import android.view.View;

//拓展接口
public interface ColorUiInterface {
	void setTheme(Resources.Theme resTheme);

	View getView();
}
