/*
 * Service contract for a presenter that is handed the view it drives.
 */
package com.talvetra.luanative.sevice.project.presenter;

import com.talvetra.luanative.sevice.iService;

public interface iViewPresenter extends iService {
    public <T> void setupView(T view);
}
