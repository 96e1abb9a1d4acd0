/*
 * Turns one service request into a result object; it may throw InstallException or TException.
 */
package app.install;

import org.apache.thrift.TException;

import request.ServiceRequest;

public interface RequestHandler {
    Object handleRequest(ServiceRequest requestType) throws InstallException, TException;
}
