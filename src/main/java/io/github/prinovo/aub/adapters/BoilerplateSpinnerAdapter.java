package io.github.prinovo.aub.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Esta classe faz o mínimo para fazer um SpinnerAdapter.
 * 
 * @param <T>
 *            java object for this adapter
 */
public abstract class BoilerplateSpinnerAdapter<T> extends BoilerplateArrayAdapter<T> implements SpinnerAdapter {

        /**
         * Every subclass must build the view for each row of the open dropdown.
         */
        @Override
        public abstract View getDropDownView(int position, View convertView, ViewGroup parent);

}
