/*
 * Builds the social media icon list shown by the base icon fragment, choosing items by app
 * language. The list always has four entries, in this order: Facebook, then Instagram for Italian
 * or Twitter otherwise, then LinkedIn for Italian or YouTube otherwise, then the website. Each
 * item resolves its service URL when tapped and opens it in NormalWebActivity, titled with the
 * item's name; some items switch to a French or Italian URL. setTitle runs after the base activity
 * setup.
 */
package com.renvenix.x431pro.activity.socialMedia.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.config.AppConfig;
import app.util2.NetworkUtils;
import app.home.item.HomeItemView;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaFragment extends MutiIconFragment {

    @Override
    public List<HomeItemView> getIconItems() {
        List<HomeItemView> list = new ArrayList<>();
        // The language is read once, when the list is built, and every click handler captures it.
        // A later language change only takes effect when the list is rebuilt.
        String language = LanguageUtil.getLanguage();

        // Italian gets its own Facebook icon, and every other language uses the default one.
        int FacebookResId = "it".equals(language) ? R.drawable.icon_facebook_black_it : R.drawable.icon_facebook_black;
        HomeItemView FacebookItem = new HomeItemView(mContext).setIconResource(FacebookResId)
                .setTitleRes(R.string.launch_euro_facebook).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts from the default URL. "fr" matches in any case, while "it" must
                        // match exactly, so "FR" gets the France page but "IT" gets the default.
                        String url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroFacebookUrl);
                        if ("fr".equalsIgnoreCase(language)) {
                            url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroFacebookFranceUrl);
                        } else if ("it".equals(language)) {
                            url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroFacebookItalyUrl);
                        }
                        NormalWebActivity.open(getActivity(), url, getString(R.string.launch_euro_facebook), false);
                    }
                });
        list.add(FacebookItem);
        HomeItemView TwitterItem = new HomeItemView(mContext).setIconResource(R.drawable.icon_twitter_black)
                .setTitleRes(R.string.launch_euro_twitter).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroTwitterUrl);
                        NormalWebActivity.open(getActivity(), url, getString(R.string.launch_euro_twitter), false);
                    }
                });
        // Both Twitter and Instagram items are created, but only one of them is added, depending
        // on the language.
        HomeItemView InstagramItem = new HomeItemView(mContext).setIconResource(R.drawable.icon_instagram_black)
                .setTitleRes(R.string.launch_euro_instagram).setClickListener(this::openInstagram);
        if ("it".equals(language)) {
            list.add(InstagramItem);
        } else {
            list.add(TwitterItem);
        }

        HomeItemView YoutubeItem = new HomeItemView(mContext).setIconResource(R.drawable.icon_youtube_black).setTitleRes(R.string.launch_euro_youtube).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // YouTube has only a French variant; every other language, including Italian,
                // would use the default URL.
                String url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroYoutubeUrl);
                if ("fr".equalsIgnoreCase(language)) {
                    url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroYoutubeFranceUrl);
                }
                NormalWebActivity.open(getActivity(), url, getString(R.string.launch_euro_youtube), false);
            }
        });
        HomeItemView LinkedinItem = new HomeItemView(mContext).setIconResource(R.drawable.icon_linkedin_black).setTitleRes(R.string.launch_euro_linkedin).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LinkedIn always opens the Italy URL, and the item is only added for Italian.
                String url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroLinkedinItalyUrl);
                NormalWebActivity.open(getActivity(), url, getString(R.string.launch_euro_linkedin), false);
            }
        });
        if ("it".equals(language)) {
            list.add(LinkedinItem);
        } else {
            list.add(YoutubeItem);
        }
        // Italian gets its own website icon, just as it does for Facebook.
        int WebsiteResId = "it".equals(language) ? R.drawable.icon_website_black_it : R.drawable.icon_website_black;
        list.add(new HomeItemView(mContext).setIconResource(WebsiteResId).setTitleRes(R.string.launch_euro_website).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same language choice as Facebook: France URL for "fr" in any case,
                // Italy URL for exact "it", default URL otherwise.
                String url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroWebsiteUrl);
                if ("fr".equalsIgnoreCase(language)) {
                    url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroWebsiteFranceUrl);
                } else if ("it".equals(language)) {
                    url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroWebsiteItalyUrl);
                }
                NormalWebActivity.open(getActivity(), url, getString(R.string.launch_euro_website), false);
            }
        }));
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.social_media);
    }

    /**
     * Click target for the Instagram item, which always opens the Italy Instagram URL.
     */
    private void openInstagram(View view) {
        String url = NetworkUtils.UrlResolver.resolveUrl(AppConfig.ServiceUrls.euroInstagramItalyUrl);
        NormalWebActivity.open(getActivity(), url, getString(R.string.launch_euro_instagram), false);
    }
}
