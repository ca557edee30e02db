package org.cocos2dx.lib;

/**
 * The game's answer to an exit query, handed to IQdSDKAbstract._QdqueryExit. No adapter calls it
 * yet, so it holds no member.
 */
public interface IQdSDKQueryExitCallback
{
}
