/*
 * Supplies the app's runtime theme by turning brand colour strings stored in Prefs into colour
 * ints and tinted drawables, and by writing those strings from a list of server config entries.
 * applyConfig, or values already held in Prefs, must come before getColor, getSecondaryColor or
 * getDrawable, because those methods parse the stored strings on every call and keep no cache.
 * Callers pick what they want with the string key fields at the bottom. A key with no case falls
 * back to defaultColor for colours or to null for drawables. getInstance hands out a lazily
 * created shared instance, and since the class keeps no mutable state, an instance built with the
 * public constructor reads the same Prefs values.
 */
package com.taltatro.securemessengerr.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.network.response.auth.whitelabelling.ConfigModel;

import java.util.ArrayList;

public class ThemeResources {

    /**
     * Fallback ARGB int returned by getColor and getSecondaryColor for any key they have no case
     * for; it is never read from Prefs and never changed.
     */
    private int defaultColor = 0xff1795a3;

    public ThemeResources () {}

    private static ThemeResources instance;

    /**
     * synchronized guards the lazy creation, so two threads calling at the same moment cannot each
     * build and keep a separate instance; every call pays the lock cost.
     */
    public synchronized static ThemeResources getInstance() {
        if (instance == null) {
            instance = new ThemeResources();
        }
        return instance;
    }

    /**
     * Maps five keys to one stored colour code each and parses it on every call, so a later
     * applyConfig is seen at once.
     */
    public int getColor(String key) {
        // These case labels compile because the key fields are final Strings initialised with
        // literals, which makes them constant expressions; a null key throws NullPointerException
        // from the string switch.
        switch (key) {
            case headerKey:
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything else, so a malformed stored value surfaces
                // here rather than falling back to defaultColor.
                return Color.parseColor(Prefs.getColorCode4());
            case titleColorKey:
                return Color.parseColor(Prefs.getColorCode0());
            case colorAccentKey:
                return Color.parseColor(Prefs.getColorCode1());
            case sentMessagesKey:
                return Color.parseColor(Prefs.getColorCode3());
            case createGrpLabelKey:
                return Color.parseColor(Prefs.getColorCode2());
        }
        // Reached for every key without a case above, for example typingDotsKey or chatSenderKey.
        return defaultColor;
    }

    /**
     * Loads a drawable resource for the key and recolours it with a stored brand colour, either by
     * tinting the whole drawable or by recolouring one background layer of a layer list.
     */
    public Drawable getDrawable(String key, Context context) {
        Drawable drawable;
        PorterDuffColorFilter colorFilter;
        LayerDrawable layerDrawable;
        GradientDrawable gradientDrawable;
        // Most cases only choose a resource and a tint, then break to the shared tail at the end
        // that applies colorFilter. That tail is reached only after colorFilter is assigned,
        // because each case returns before break when the drawable is null.
        switch (key) {
            case logoBroadcastKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_broadcast);
                // SRC_ATOP paints the tint colour only over the drawable's non-transparent pixels,
                // so the icon keeps its shape and transparency but takes the brand colour. A null
                // drawable is returned as is.
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            // The user and group placeholder images use the same accent tint as most icons here,
            // colour code 1.
            case userImageKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_image_placeholder);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case userGroupImageKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_group_pic);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case unreadChatCountKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_circle_message_count);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case readMessageImageKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_double_tick);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case contactInfoKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_contacts_info_icon);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case contactProfileImageKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_contacts_profile_image);
                // This icon and the typing dots take colour code 0 instead of the code 1 used by
                // most icons in this method.
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode0()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case cameraChatIconKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_camera_chat_icon);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case chatSendIconInactiveKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_message_send_icon);
                // The inactive send icon is the only case tinted from a fixed app colour resource
                // rather than a stored brand colour. It applies its filter and returns directly
                // instead of going through the shared tail.
                if (drawable != null)
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.color_tab_disabled), PorterDuff.Mode.SRC_ATOP));
                return drawable;
            case chatSendIconActiveKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_message_send_icon);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case profileCameraPlaceholderKey:
                // The layer-list cases recolour only the background shape layer found by id and
                // leave the other layers untouched. The casts assume the resource is a layer list
                // whose identified layer is a GradientDrawable; a resource of another type throws
                // ClassCastException.
                layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.camera_circle_image);
                gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.layer_background);
                gradientDrawable.setColor(Color.parseColor(Prefs.getColorCode1()));
                return layerDrawable;
            case contactsCrossKey:
                layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.contacts_cross_icon);
                gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawable_cross_icon_background);
                gradientDrawable.setColor(Color.parseColor(Prefs.getColorCode1()));
                return layerDrawable;
            case contactsTickKey:
                layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.contacts_tick_icon);
                gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawable_tick_icon_background);
                gradientDrawable.setColor(Color.parseColor(Prefs.getColorCode1()));
                return layerDrawable;
            case chatReceivedMessageKey:
                // The two chat bubbles use codes 8 and 9, the same pair that getSecondaryColor
                // hands out for chatSenderKey and chatReceiverKey.
                drawable = ContextCompat.getDrawable(context, R.drawable.message_received_bubble);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode8()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case chatSentMessageKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.message_sent_bubble);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode9()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case contactsSelectionHollowKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_hollow_circle);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case bottomNavigationBroadcastKey:
                // ic_brodcast_icon is a different resource from the ic_broadcast loaded for
                // logoBroadcastKey, though both get the code 1 tint.
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_brodcast_icon);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case typingDotsKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_three_dot);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode0()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case nameEditPencilKey:
                // Same layer-list pattern as profileCameraPlaceholderKey, here recolouring the
                // pencil's background layer.
                layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.pencil_selector);
                gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawable_pencil_icon_background);
                gradientDrawable.setColor(Color.parseColor(Prefs.getColorCode1()));
                return layerDrawable;
            // The empty-state icons from here on all share the accent tint, code 1.
            case icNoBroadcastKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_no_broadcast);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case icNoMessageKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_empty_chat);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case icNoReportKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_report_disabled);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            case icNoContactKey:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_contact_unselect);
                if (drawable != null)
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(Prefs.getColorCode1()), PorterDuff.Mode.SRC_ATOP);
                else
                    return drawable;
                break;
            // Any key without a case yields null, including defined keys such as headerKey and
            // unreadMessageKey, so callers must handle a null result.
            default:
                return null;
        }
        // Shared tail for the tinted cases. It replaces any colour filter the drawable already
        // had.
        drawable.setColorFilter(colorFilter);
        return drawable;
    }

    /**
     * Copies each recognised config entry into Prefs in list order. The colour getters read Prefs
     * on every call, so later calls see the new values. An empty list changes nothing.
     */
    public void applyConfig(ArrayList<ConfigModel> configModels) {
        for (ConfigModel configModel : configModels) {
            // Unrecognised meta keys are skipped without error. A null meta key throws
            // NullPointerException from the string switch, and a key that appears twice has its
            // setter called twice, with the later entry's value passed last.
            switch (configModel.getMetaKey()) {
                case "color_0":
                    // Colour entries need a non-null processed value, since getHex() is called on
                    // it directly. The stored hex is later passed to Color.parseColor, so it must
                    // be in a form that method accepts.
                    Prefs.setColorCode0(configModel.getProccessed().getHex());
                    break;
                case "color_1":
                    Prefs.setColorCode1(configModel.getProccessed().getHex());
                    break;
                case "color_2":
                    Prefs.setColorCode2(configModel.getProccessed().getHex());
                    break;
                case "color_3":
                    Prefs.setColorCode3(configModel.getProccessed().getHex());
                    break;
                case "color_4":
                    Prefs.setColorCode4(configModel.getProccessed().getHex());
                    break;
                case "color_5":
                    Prefs.setColorCode5(configModel.getProccessed().getHex());
                    break;
                case "color_6":
                    Prefs.setColorCode6(configModel.getProccessed().getHex());
                    break;
                case "color_7":
                    Prefs.setColorCode7(configModel.getProccessed().getHex());
                    break;
                case "color_8":
                    Prefs.setColorCode8(configModel.getProccessed().getHex());
                    break;
                case "color_9":
                    Prefs.setColorCode9(configModel.getProccessed().getHex());
                    break;
                case "logo":
                    // Logo, app name and banner entries store getMetaValue() unchanged, without
                    // the processed hex step the colour entries use.
                    Prefs.setAppLogo(configModel.getMetaValue());
                    break;
                case "app_name":
                    Prefs.setAppName(configModel.getMetaValue());
                    break;
                case "banner_image":
                    Prefs.setBannerImage(configModel.getMetaValue());
                    break;
            }
        }
    }

    /**
     * Second mapping from the same keys to stored codes. For headerKey it returns code 0 where
     * getColor returns code 4, and for createGrpLabelKey it returns code 7 where getColor returns
     * code 2, while colorAccentKey gives code 1 from both.
     */
    public int getSecondaryColor(String key) {
        switch (key) {
            case headerKey:
                return Color.parseColor(Prefs.getColorCode0());
            case colorAccentKey:
                return Color.parseColor(Prefs.getColorCode1());
            case createGrpLabelKey:
                return Color.parseColor(Prefs.getColorCode7());
            case chatReceiverKey:
                return Color.parseColor(Prefs.getColorCode9());
            case chatSenderKey:
                return Color.parseColor(Prefs.getColorCode8());
        }
        // titleColorKey and sentMessagesKey, which getColor handles, fall through to defaultColor
        // here.
        return defaultColor;
    }

    /**
     * These Keys are used while application Resource customisation.
     */

    public final String headerKey = "HEADER";
    /**
     * Within this class the string values serve only for the switch comparisons, and the case
     * labels refer to the field names, so both must stay final with literal initialisers.
     */
    public final String titleColorKey = "TITLECOLOR";
    public final String readMessageImageKey = "READ_MESSAGE_IMAGE";
    public final String userImageKey = "USER_IMAGE";
    public final String userGroupImageKey = "USER_GROUP_IMAGE";
    public final String bottomNavigationBroadcastKey = "BOTTOM_NAVIGATION_BROADCAST";
    public final String unreadMessageKey = "UNREAD_MESSAGE";
    public final String colorAccentKey = "COLOR_ACCENT";
    public final String unreadChatCountKey = "UNREAD_CHAT_COUNT";
    public final String sentMessagesKey = "SENT_MESSAGES";
    public final String createGrpLabelKey = "CREATE_GRP_LABEL";
    public final String contactInfoKey = "CONTACT_INFO";
    public final String contactProfileImageKey = "CONTACT_PROFILE_IMAGE";
    public final String cameraChatIconKey = "CAMERA_CHAT_ICON";
    public final String chatSendIconInactiveKey = "CHAT_SEND_ICON_INACTIVE";
    public final String chatSendIconActiveKey = "CHAT_SEND_ICON_ACTIVE";
    public final String profileCameraPlaceholderKey = "PROFILE_CAMERA_PLACEHOLDER";
    public final String contactsCrossKey = "CONTACTS_CROSS";
    /**
     * chatSenderKey and chatReceiverKey are handled only by getSecondaryColor; getColor and
     * getDrawable return their fallbacks for them.
     */
    public final String chatSenderKey = "CHAT_SENDER";
    public final String chatReceiverKey = "CHAT_RECEIVER";
    /**
     * chatSentMessageKey and chatReceivedMessageKey are handled only by getDrawable, as bubble
     * tints.
     */
    public final String chatSentMessageKey = "CHAT_SENT_MESSAGE";
    public final String chatReceivedMessageKey = "CHAT_RECEIVED_MESSAGE";
    public final String contactsTickKey = "CONTACTS_TICK";
    public final String contactsSelectionHollowKey = "CONTACTS_SELECTION_HOLLOW";
    public final String cameraCircularIconKey = "CAMERA_CIRCULAR_ICON";
    public final String typingDotsKey = "TYPING_DOTS";
    public final String nameEditPencilKey = "NAME_EDIT_PENCIL";
    public final String logoBroadcastKey = "LOGO_BROADCAST";
    public final String icNoBroadcastKey = "IC_NO_BROADCAST";
    public final String icNoMessageKey = "IC_NO_MESSAGE";
    public final String icNoReportKey = "IC_NO_REPORT";
    public final String icNoContactKey = "IC_NO_CONTACT";

}
