/*
 * Scene lifecycle and load-error callbacks forwarded by EVVrPlayer.
 */
package com.brivatix.vrplayer;

public interface IEVVrPlayerListener
{
    void OnLoading();
    void OnLoaded();
    void OnEnter();
    void OnLeave();
    void OnError(EVVrPlayer.ErrorCode code);
}
