/*
 * Wraps the country-code dialog layout, dialog_country, so callers reach its divider, list, search
 * field and close button through typed final fields instead of repeated ID lookups. Either inflate
 * overload builds the view tree and hands its root to bind. bind checks five child IDs in a fixed
 * order and builds the binding only if all are present; otherwise it throws, naming the first ID
 * it could not find. The search image is one of the required IDs although no field exposes it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

/**
 * 국가코드 다이얼로그
 */
public final class CountryDialogBinding implements ViewBinding {
    /** The root RelativeLayout. */
    @NonNull private final RelativeLayout rootView;

    /** 구분선 **/
    @NonNull public final View line;

    /** 국가코드 리스트 **/
    @NonNull public final ListView countryList;

    /** 국가코드 검색 EditText **/
    @NonNull public final EditText searchEdit;

    /** 엑스 버튼 **/
    @NonNull public final Button closeButton;

    /**
     * Called only from bind after every lookup succeeded, so no argument is null; arguments come
     * in bind's lookup order, and dialogXBtn is stored as closeButton.
     */
    private CountryDialogBinding(@NonNull RelativeLayout rootView, @NonNull View line, @NonNull ListView countryList,
                                 @NonNull EditText searchEdit, @NonNull ImageView dialogSearchImage,
                                 @NonNull Button dialogXBtn) {
        this.rootView = rootView;
        this.line = line;
        this.countryList = countryList;
        this.searchEdit = searchEdit;
        this.closeButton = dialogXBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountryDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passing false here makes the inflater return the layout's own root rather than parent,
        // which is what bind needs; a non-null parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.dialog_country, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountryDialogBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that after a break it still holds the failed ID; if
        // country_dialog_list_view is absent, the block exits with id equal to
        // R.id.country_dialog_list_view and the three later IDs are never checked.
        int id;
        // The labeled block lets each failed lookup jump straight to the error code below; only
        // the return inside it avoids the throw.
        missingId: {
            id = R.id.country_dialog_line;
            // findChildViewById searches the descendants of rootView; its generic result is cast
            // to the declared local type on assignment, so a view of another class under this ID
            // throws ClassCastException.
            View countryDialogLine = ViewBindings.findChildViewById(rootView, id);
            if (countryDialogLine == null) {
                break missingId;
            }

            id = R.id.country_dialog_list_view;
            ListView countryDialogListView = ViewBindings.findChildViewById(rootView, id);
            if (countryDialogListView == null) {
                break missingId;
            }

            id = R.id.country_dialog_search_edit;
            EditText countryDialogSearchEdit = ViewBindings.findChildViewById(rootView, id);
            if (countryDialogSearchEdit == null) {
                break missingId;
            }

            id = R.id.country_dialog_search_img;
            ImageView countryDialogSearchImg = ViewBindings.findChildViewById(rootView, id);
            if (countryDialogSearchImg == null) {
                break missingId;
            }

            id = R.id.country_dialog_x_btn;
            Button countryDialogXBtn = ViewBindings.findChildViewById(rootView, id);
            if (countryDialogXBtn == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout, matching getRoot's return
            // type.
            return new CountryDialogBinding((RelativeLayout) rootView, countryDialogLine,
                    countryDialogListView, countryDialogSearchEdit, countryDialogSearchImg,
                    countryDialogXBtn);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // ends in something like id/country_dialog_search_img.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
