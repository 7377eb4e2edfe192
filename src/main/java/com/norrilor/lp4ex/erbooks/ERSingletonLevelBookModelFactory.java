/*
 * Gives a ViewModelProvider one ERLevelBookModel built elsewhere, whatever class is asked for.
 */
package com.norrilor.lp4ex.erbooks;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hands every screen the same ERLevelBookModel, so the levels and books loaded once are shared.
 */
public class ERSingletonLevelBookModelFactory implements ViewModelProvider.Factory {
    private final ERLevelBookModel mModel;

    public ERSingletonLevelBookModelFactory(ERLevelBookModel model) {
        mModel = model;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored; asking for a class ERLevelBookModel is not fails with
        // ClassCastException where the result is used.
        return (T) mModel;
    }
}
