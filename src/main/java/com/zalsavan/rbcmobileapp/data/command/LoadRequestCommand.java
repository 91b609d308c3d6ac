/*
 * WebCommand whose execute builds and returns a new default Response without sending any request.
 * The constructor keeps the given WebServiceInfo in a field, and cancel and setProgessListener
 * have empty bodies.
 */
package com.zalsavan.rbcmobileapp.data.command;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;
import UnlitechDevFramework.src.ud.framework.webservice.interfaces.WebCommand;

import java.io.IOException;
import java.net.UnknownHostException;

public class LoadRequestCommand implements WebCommand {

    private WebServiceInfo wsInfo;

    public LoadRequestCommand(WebServiceInfo wsInfo) {
        this.wsInfo = wsInfo;
    }

    @Override
    public Response execute() throws IOException, UnknownHostException, Exception {
        // A new Response each call, with whatever defaults its own constructor sets. Nothing in
        // this body throws, despite the declared exceptions.
        Response response = new Response();
        return response;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void setProgessListener(NetworkTask.NetworkTaskListener l) {

    }

}
