package cn.lanmeto.god.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.lanmeto.god.service.ChangeThemeService;
import cn.lanmeto.god.service.PatchService;

/**
 * The desktop's background work: each time it shows, the theme service checks for a new skin and the
 * patch service for a new patch.
 */
public class DesktopPresenter {

    public DesktopPresenter(Activity activity) {
    }

    public void update(Context context) {
        context.startService(new Intent(context, ChangeThemeService.class));
        context.startService(new Intent(context, PatchService.class));
    }
}
