/*
 * Routes SDK events to dispatchers and the states they touch, advances those states, and reports
 * events and state snapshots. fireEvent and fireState each do their work in a task on one queue
 * executor, delayed five seconds while the app has not finished starting. A state's reaction to an
 * event comes back through mStateCallback as a fireState with stage 3000. Until onSdkInit sets
 * mSdkInit, finished events and snapshots are buffered in list and sent later by reportQuene.
 * initService must run before getState or the default obtianEvent can find a state, while
 * dispatchers are created on first lookup.
 */
package com.yy.tjgsdk.base

import com.yy.base.env.RuntimeContext
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.FP
import com.yy.tjgsdk.RepotHandler
import com.yy.tjgsdk.dispatcher.AppDispatcher
import com.yy.tjgsdk.dispatcher.GameDispatcher
import com.yy.tjgsdk.dispatcher.LoginDispatcher
import com.yy.tjgsdk.dispatcher.NetWorkDispatcher
import com.yy.tjgsdk.event.Event
import com.yy.tjgsdk.event.EventStage
import com.yy.tjgsdk.event.IEvent
import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData
import com.yy.tjgsdk.state.app.AppState
import com.yy.tjgsdk.state.game.GameState
import com.yy.tjgsdk.state.login.LoginState

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class TjgManagerServices:EventDispatcher.IDispatcherCallBack,ITjgService {
    private val mQueueExecutor = YYTaskExecutor.createAQueueExcuter()
    private val mDispatchers = ConcurrentHashMap<String, IDispatcher>()
    private var stateMap: MutableMap<String, State<StateData>> = mutableMapOf()
    private val list: MutableList<Any> = CopyOnWriteArrayList()
    /**
     * Every event that found a dispatcher, kept as a set so the same event is stored once;
     * getDispatchedEvent returns a copy.
     */
    private val mDispatchedEvents = CopyOnWriteArraySet<IEvent>()
    @Volatile
    var mSdkInit = false
    /**
     * Turns a state's handling of an event into a state step of stage 3000 with an empty reason,
     * so it is queued like any other fireState.
     */
    private val mStateCallback = object : State.OnEventHandlerCallback {
        override fun onHandlerEvent(st: State<out StateData>, event: Event) {
            //fire state
            fireState(st,
                    3000,
                    "",
                    event
            )
        }
    }

    override fun fireEvent(evt: Event, stage: EventStage, reason: String) {
        var delay = 0L
        if (!RuntimeContext.sIsAppStartFinished) {
            delay = 5 * 1000
        }
        mQueueExecutor.execute(object : Runnable {
            override fun run() {
                //find dispatcher
                val dispatcher = evt.category?.let { getDispatcher(it) }
                dispatcher?.let { mDispatchedEvents.add(evt) }
                //find to fire state
                val states = dispatcher?.indexStates(evt)
                evt.withStage(stage, reason)
                // fire event
                states?.forEach {
                    it.onEvent(evt, mStateCallback)
                }
                // Only the End stage stamps endTs and reports; other stages just update the event
                // and its states.
                if (stage == EventStage.End) {
                    evt.event.endTs = System.currentTimeMillis()
                    //report event
                    if(mSdkInit){
                        // queued behind the steps of the states it moved, so it is sent with their refs
                        mQueueExecutor.execute(Runnable { evt.reportEvent() }, delay)
                    }else{
                        list.add(evt)
                    }
                }
            }

        }, delay)
    }

    fun fireState(stName: String, stage: Int, reason: String, evt: Event?) {
        getState(stName)?.let {
            fireState(it, stage, reason, evt)
        }
    }

    override fun fireState(st: State<out StateData>, stage: Int, reason: String, evt: Event?) {
        var delay = 0L
        if (!RuntimeContext.sIsAppStartFinished) {
            delay = 5 * 1000
        }
        mQueueExecutor.execute(object : Runnable {
            override fun run() {
                val old = st.stateId
                // Stage 3000 moves the state on with withNext, 2000 updates it in place, and any
                // other value, such as the 1000 from regState, re-initialises it.
                if (stage == 3000) {
                    st.with(stage, reason)
                    st.withNext()
                } else if (stage == 2000) {
                    // For example, a second 2000 on a state already at 2000 skips with(), keeping
                    // the earlier reason, and only calls withUpdate.
                    if (stage != st.state.stage) {
                        st.with(stage, reason)
                    }
                    st.withUpdate()
                } else {
                    st.with(stage, reason)
                    st.withInit()
                }
                // The event is linked to the state only when the step changed its stateId.
                if (old != st.stateId && evt != null) {
                    evt.withRefState(1, st)
                }
                evt?.let { st.withEvent(it) }
                if (mSdkInit){
                    st.reportState(st.stateSnap)
                }else {
                    list.add(st.stateSnap)
                }
            }
        }, delay)
    }

    /**
     * This runs on the caller's thread, not the queue, while queued tasks may still add to list;
     * it removes only what it walked, so later adds wait for the next call.
     * Events go through reportEvent, and snapshots go to RepotHandler as STATE.
     */
    fun reportQuene() {
        if (list.isNotEmpty()) {
            list.forEach {
                list.remove(it)
                if (it is Event) {
                    it.reportEvent()
                } else if (it is StateData) {
                    RepotHandler.report(it, RepotHandler.STATE)
                }
            }
        }
    }

    override fun getDispatchedEvent(): MutableList<IEvent> {
        return mDispatchedEvents.toMutableList()
    }

    /**
     * Registration queues the init step at once, so the state's first snapshot is produced or
     * buffered as soon as the queue runs it.
     */
    private fun regState(name: String, st: State<out StateData>) {
        stateMap[name] = st as State<StateData>
        st.onReg(this)
        fireState(st, 1000, "${st.stateName} init", null)
    }

    /**
     *  reg statedata
     */
    fun initService() {
        regState("login_state", LoginState())
        regState("app_state", AppState())
        regState("game_state", GameState())
    }

    fun onSdkInit(){
        mSdkInit = true
    }

    override fun getState(name: String): State<StateData>? {
        return stateMap[name]
    }

    override fun getDispatcher(name: String): IDispatcher {
        // The first lookup fills the map with the four dispatchers; a name outside them throws
        // IllegalStateException instead of returning null.
        if (FP.empty(mDispatchers)) {
            initDispatch()
        }
        mDispatchers[name]?.let { return it }
        throw IllegalStateException("you must init Dispatchers before use $name")
    }

    private fun initDispatch() {
        mDispatchers["login_dispatcher"] = LoginDispatcher()
        mDispatchers["network_dispatcher"] = NetWorkDispatcher()
        mDispatchers["app_dispatcher"] = AppDispatcher()
        mDispatchers["game_dispatcher"] = GameDispatcher()
    }

    /**
     * The default state needs initService to have registered app_state, otherwise the !! throws.
     */
    fun obtianEvent(st:State<out StateData> = getState("app_state")!!,name: String,type: Int): Event {
        return Event(name,type).withState(st )
    }

    fun obtianEvent(stName:String,name: String,type: Int): Event {
        // An unknown state name passes null to withState.
        return Event(name,type).withState(getState(stName) )
    }

}
