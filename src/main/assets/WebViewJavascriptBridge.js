// The page side of the JS bridge that HXJsBridgeWebView injects after each page load.
// A page calls native methods with WebViewJavascriptBridge.callHandler(name, data, callback); the
// messages go to the "android" interface (onActionEvent) as a JSON array, and native answers
// arrive through _handleMessageFromObjC, keyed by callbackId / responseId.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function send(message) {
        window.android.onActionEvent(JSON.stringify([message]));
    }

    function callHandler(handlerName, data, responseCallback) {
        if (typeof data === 'function') {
            responseCallback = data;
            data = null;
        }
        var message = {handlerName: handlerName, data: data};
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    // Native escapes %7B, %7D and %22 once more (JsBridgeJsonUtil.jsBridgeMessageEncode); undone here.
    function _handleMessageFromObjC(messageJSON) {
        var message = JSON.parse(messageJSON.replace(/%257B/g, '%7B').replace(/%257D/g, '%7D').replace(/%2522/g, '%22'));
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var handler = messageHandlers[message.handlerName];
        if (!handler) {
            return;
        }
        var responseCallback = null;
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            responseCallback = function (responseData) {
                send({responseId: callbackResponseId, responseData: responseData});
            };
        }
        handler(message.data, responseCallback);
    }

    window.WebViewJavascriptBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _handleMessageFromObjC: _handleMessageFromObjC
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
