/*
 * Shows the app's about page, filled from the first RealmAbout record. onCreateView opens a Realm,
 * finds the text views and starts an async query. The listener fills the views when the record
 * arrives, and onDestroyView closes the Realm.
 */
package com.ixralor.english.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixralor.english.R;
import com.ixralor.english.model.RealmAbout;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class AboutUsFragment extends Fragment {
    private Realm realm;
    private TextView company, website, about, email, phone, privacy;
    // Realm holds async results weakly, so the field keeps this one alive until its listener fires.
    private RealmAbout result;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutus, container,false);
        realm = Realm.getDefaultInstance();

        TextView versionText = view.findViewById(R.id.versionText);
        company = view.findViewById(R.id.companyText);
        email = view.findViewById(R.id.mailText);
        website = view.findViewById(R.id.websiteText);
        phone = view.findViewById(R.id.phoneText);
        about = view.findViewById(R.id.aboutText);
        privacy = view.findViewById(R.id.privacyText);
        // The version label is fixed text in code, not read from the package.
        versionText.setText("1.1");

        result = realm.where(RealmAbout.class)
                .findFirstAsync();

        result
                .addChangeListener(aboutListener);

        return view;
    }

    /**
     * Field initializers run before onCreateView, so this listener already exists when it is
     * attached there.
     */
    private final RealmChangeListener<RealmAbout> aboutListener = realmAbout -> {
        // An async findFirst that is not yet loaded, or found no record, is not valid, so the
        // views are left unchanged.
        if (!realmAbout.isValid()) return;

        company.setText(realmAbout.getDevelopedBy());
        email.setText(realmAbout.getMail());
        website.setText(realmAbout.getWebsite());
        phone.setText(realmAbout.getContact());
        // The description and privacy policy are HTML and shown as styled text. The other fields
        // are plain strings.
        about.setText(Html.fromHtml(realmAbout.getDescription()));
        privacy.setText(Html.fromHtml(realmAbout.getPrivacyPolicy()));
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closed with the view, matching the open in onCreateView.
        realm.close();
    }
}
