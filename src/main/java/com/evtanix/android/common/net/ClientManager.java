/*
 * Keeps the bound client apps and turns protocol replies into service intents for them. Each
 * reply's content and extra data are wrapped in a PushMessage, which decides success and names the
 * app id the reply concerns. notifyClient is the single way out: it needs the push setting's
 * context and the client's receiver class name, and starts that service with a callback action and
 * an optional message.
 */
package com.evtanix.android.common.net;

import android.content.Context;
import android.content.Intent;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushConstants;
import com.evtanix.android.pushservice.PushSetting;
import com.evtanix.android.pushservice.message.PushMessage;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bound client apps, and the replies and push messages handed on to their callback services.
 */
public class ClientManager {

    private static final String TAG = "ClientManager";

    /**
     * Copy-on-write: each loop iterates a snapshot, so the removals during the loops below do not
     * throw ConcurrentModificationException.
     */
    private final List<Client> clients = new CopyOnWriteArrayList<Client>();

    public List<Client> getClients() {
        return clients;
    }

    /**
     * Returns the first client whose app id equals the given one. A null id or no match gives
     * null.
     */
    public Client getClient(String appId) {
        for (Client client : clients) {
            if (appId != null && appId.equals(client.getAppId())) {
                return client;
            }
        }
        return null;
    }

    /**
     * Keeps at most one client per app id. An older, different object with that id is removed
     * first, and a client already in the list is not added again.
     */
    public void addOrReplaceClient(Client client) {
        Client old = getClient(client.getAppId());
        if (old != null && old != client) {
            clients.remove(old);
        }
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    /**
     * Removes every client of the given package.
     */
    public void removeClient(String packageName) {
        // Removes every match, since the loop runs over a snapshot taken before the first removal.
        for (Client client : clients) {
            if (packageName != null && packageName.equals(client.getPackageName())) {
                clients.remove(client);
            }
        }
    }

    /**
     * A reply succeeds when its text is JSON with CODE 0.
     */
    private static boolean isSuccess(StuffBaseStruct result) {
        // A null reply counts as failure. Otherwise success is whatever PushMessage decides from
        // the reply text.
        return result != null && createMessage(result).isResultSuccess();
    }

    private static PushMessage createMessage(StuffBaseStruct result) {
        PushMessage message = new PushMessage();
        message.setMsg(result.getContent());
        message.setExtraData(result.getExtraData());
        return message;
    }

    public boolean handleAuthResult(StuffBaseStruct authResult) {
        return isSuccess(authResult);
    }

    /**
     * On success the bound client hears callbackaction_auth (the service is up for it); on
     * failure it hears callbackaction_bind with the reply. A reply without APPID concerns every
     * client (bind of all apps).
     */
    public void handleBindResult(StuffBaseStruct bindResult) {
        if (bindResult == null) {
            return;
        }
        PushMessage message = createMessage(bindResult);
        // The app id comes from the reply text, and a null id matches every client in the loop
        // below.
        String appId = message.getAppIdFromMsg();
        boolean success = message.isResultSuccess();
        for (Client client : clients) {
            if (appId == null || appId.equals(client.getAppId())) {
                if (success) {
                    // On success the client is sent the shared callback action rather than its own
                    // receiver action, with no message.
                    notifyClient(client, PushConstants.Action.THS_ACTION_CALLBACKALL,
                            PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_AUTH, null);
                } else {
                    // On failure the client's own receiver action carries the bind callback and
                    // the reply.
                    notifyClient(client, client.getMessageReceiverAction(),
                            PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_BIND, message);
                }
            }
        }
    }

    public void handleUnBindResult(StuffBaseStruct unBindResult, String appId) {
        // Only a successful unbind drops the client. A failed one leaves it bound.
        if (isSuccess(unBindResult)) {
            Client client = getClient(appId);
            if (client != null) {
                clients.remove(client);
            }
        }
    }

    public void handleAddTagResult(StuffBaseStruct addTagResult, String appId) {
        notifyTagResult(addTagResult, appId, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_ADDTAGS);
    }

    public void handleDelTagResult(StuffBaseStruct delTagResult, String appId) {
        notifyTagResult(delTagResult, appId, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_DELTAGS);
    }

    private void notifyTagResult(StuffBaseStruct result, String appId, String callbackAction) {
        Client client = getClient(appId);
        // Only a successful reply for a bound app id reaches the client. Other replies are dropped
        // without notice.
        if (client != null && isSuccess(result)) {
            notifyClient(client, client.getMessageReceiverAction(), callbackAction, createMessage(result));
        }
    }

    /**
     * Hands a push message to the client named by its APPID, with that client's uid. A message
     * for an app that is not bound is dropped.
     */
    public void handlepushmessage(StuffBaseStruct pushPackage) {
        if (pushPackage == null) {
            return;
        }
        PushMessage message = createMessage(pushPackage);
        Client client = getClient(message.getAppIdFromMsg());
        if (client == null) {
            Logcat.d(TAG, "推送消息没有对应的客户端 " + pushPackage.getContent());
            return;
        }
        // The client's own uid is attached before the message is handed on.
        message.setUid(client.getUid());
        notifyClient(client, client.getMessageReceiverAction(),
                PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_PUSHMSG, message);
    }

    private void notifyClient(Client client, String action, String callbackAction, PushMessage message) {
        Context context = PushSetting.getInstance().getContext();
        // Without a context or a receiver class name no intent can be aimed, so the notice is
        // dropped.
        if (context == null || client.getMessageReceiverName() == null) {
            return;
        }
        Intent intent = new Intent(action);
        // A client with no package name is looked for in this app's own package.
        String packageName = client.getPackageName() != null ? client.getPackageName() : context.getPackageName();
        intent.setClassName(packageName, client.getMessageReceiverName());
        intent.putExtra(PushConstants.IntentKey.THS_KEY_CALLBACKACTION, callbackAction);
        if (message != null) {
            intent.putExtra(PushConstants.IntentKey.THS_KEY_CALLBACKMSG, message);
        }
        // startService can throw, for example when the system refuses a background start. The
        // error is logged, so the loops in the bind handler go on to the remaining clients.
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logcat.e(TAG, "通知客户端失败 " + e);
        }
    }
}
