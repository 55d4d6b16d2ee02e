/*
 * Loads the choices shown before a safety session: the list of protected-person types and the
 * user's safety settings, each fetched with the stored token and reported to a SecurityTypeView.
 * Both loads create the model from the view's context on first use and handle their result in a
 * JsonCallback onSuccess override.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.SecurityTypeModel;

import java.lang.reflect.Type;
import java.util.List;

public class SecurityTypePresenter extends BasePresenter {

    private static final String TAG = "SecurityTypePresenter";

    private SecurityTypeView view;
    private SecurityTypeModel securityTypeModel;

    public interface SecurityTypeView extends LoadingView {
        void onTypesLoaded(List<SecurityTypeModel.ProtectedPerson> types);

        void onSafetySetting(int hasPassword, String vopFriend);
    }

    /**
     * Must be called before either load, since both read the view's context and report to it.
     */
    public void setView(SecurityTypeView view) {
        this.view = view;
    }


    public void loadSecurityTypes() {
        if (securityTypeModel == null) securityTypeModel = new SecurityTypeModel(view.getActContext());

        securityTypeModel.getProtectedPersonList(SpHelper.getInstance().getToken(),
                new JsonCallback(view) {

                    @Override
                    public void onSuccess(BaseJson baseJSON) {

                        Type type = new TypeToken<List<SecurityTypeModel.ProtectedPerson>>() {
                        }.getType();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // ProtectedPerson objects from the list JSON instead of untyped maps.
                        List<SecurityTypeModel.ProtectedPerson> securityTypes = gson.fromJson(baseJSON.getList().toString(), type);

                        view.onTypesLoaded(securityTypes);

                    }
                });
    }

    public void loadSafetySetting() {
        if (securityTypeModel == null) securityTypeModel = new SecurityTypeModel(view.getActContext());

        securityTypeModel.getSafetySetting(SpHelper.getInstance().getToken(),
                new JsonCallback(view) {

                    @Override
                    public void onSuccess(BaseJson baseJSON) {
                        Lg.i(TAG, "---getSafetySetting===" + baseJSON);
                        // hasPassword is read as an int; vipFriend becomes an empty string when it
                        // is JSON null, so the view receives an empty string rather than null for
                        // it.
                        JsonObject jsonObject = baseJSON.getObj().getAsJsonObject();
                        int hasPassword = jsonObject.getAsJsonPrimitive("hasPassword").getAsInt();

                        String vopFriend = "";
                        if (!jsonObject.get("vipFriend").isJsonNull()) {
                            vopFriend = jsonObject.getAsJsonPrimitive("vipFriend").getAsString();
                        }
                        view.onSafetySetting(hasPassword, vopFriend);
                    }
                });
    }

    @Override
    public void start2() {

    }
}
