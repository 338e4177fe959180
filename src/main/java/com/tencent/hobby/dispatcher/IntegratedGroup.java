/*
 * Builds and runs a group of work units as a dependency graph placed between two anchor units:
 * execution enters through the start anchor, and the group counts as finished once the finish
 * anchor has run. The group is itself a unit, so units chained after it through addNext hang off
 * its finish anchor. It also listens to its anchors and member units, passing their start, execute
 * and finish events on to outer listeners. An optional ExecuteMonitor times the group from run to
 * onExecuteFinish and, when a monitor-data listener is set, hands over the group cost and the
 * per-unit records. The nested Builder wires units between the anchors, orders them with after,
 * and hands back a finished group on build.
 */
package com.tencent.hobby.dispatcher;

import com.tencent.hobby.dispatcher.factory.UnitFactory;
import com.tencent.hobby.dispatcher.interface_.OnExecuteListener;
import com.tencent.hobby.dispatcher.interface_.OnGetMonitorDataListener;
import com.tencent.hobby.dispatcher.pojo.AnchorUnit;
import com.tencent.hobby.dispatcher.pojo.ExecuteRecorder;
import com.tencent.hobby.dispatcher.pojo.IntegratedUnit;

import java.util.ArrayList;
import java.util.Iterator;

public class IntegratedGroup extends com.tencent.hobby.dispatcher.pojo.IntegratedUnit implements com.tencent.hobby.dispatcher.interface_.OnExecuteListener {
    /**
     * Set by the Builder; a group made with the constructor has none, so it records no times and
     * onExecuteFinish reports no monitor data.
     */
    public com.tencent.hobby.dispatcher.ExecuteMonitor mExecuteMonitor;
    public com.tencent.hobby.dispatcher.interface_.OnGetMonitorDataListener mExecuteMonitorListener;
    /**
     * Receives every forwarded event; reset empties it, so listeners must be added again after a
     * reset.
     */
    public java.util.ArrayList<com.tencent.hobby.dispatcher.interface_.OnExecuteListener> mOuterExecuteListeners = new ArrayList<>();
    public java.lang.String mGroupName = "DefaultGroup";
    /**
     * Field initializers run in order before the constructor body, so this name is built from the
     * default mGroupName and stays "DefaultStart-DefaultGroup" even when a name is passed or set
     * later; the same holds for the finish anchor.
     */
    public com.tencent.hobby.dispatcher.pojo.AnchorUnit mStartUnit = new AnchorUnit(true, "DefaultStart-" + mGroupName);
    public com.tencent.hobby.dispatcher.pojo.AnchorUnit mFinishUnit = new AnchorUnit(false, "DefaultEnd-" + mGroupName);
    public static final com.tencent.hobby.dispatcher.IntegratedGroup.Companion Companion = new Companion();
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String DEFAULT_NAME = "DefaultGroup";
    
    public final void setOnGetMonitorDataListener(@org.jetbrains.annotations.NotNull
    com.tencent.hobby.dispatcher.interface_.OnGetMonitorDataListener listener) {
        mExecuteMonitorListener = listener;
    }
    
    public final void addOnGroupExecuteListener(@org.jetbrains.annotations.NotNull
    com.tencent.hobby.dispatcher.interface_.OnExecuteListener listener) {
        mOuterExecuteListeners.add(listener);
    }
    
    public IntegratedGroup() {
        this("");
    }
    
    public IntegratedGroup(@org.jetbrains.annotations.NotNull
    java.lang.String name) {
        super(name);
        // An empty name falls back to the default group name, while super still receives the name
        // unchanged.
        mGroupName = "".equals(name) ? "DefaultGroup" : name;
    }
    
    @java.lang.Override
    public void addNext(@org.jetbrains.annotations.NotNull
    com.tencent.hobby.dispatcher.pojo.IntegratedUnit unit) {
        // Successors of the group are attached to the finish anchor, so they wait for every unit
        // wired into it rather than for the group's own run.
        IntegratedUnit finishUnit = this.mFinishUnit;
        if (finishUnit != null) {
            finishUnit.addNext(unit);
        }
    }
    
    @java.lang.Override
    public void execute() {
        // run records the start time and announces the group before the start anchor triggers the
        // first units.
        run();
        AnchorUnit startUnit = this.mStartUnit;
        if (startUnit != null) {
            startUnit.execute();
        }
    }
    
    // The group is idle until its start anchor runs and finished once its finish anchor has.
    public final int getState() {
        IntegratedUnit startUnit = this.mStartUnit;
        IntegratedUnit finishUnit = this.mFinishUnit;
        // Checked first, so a group whose start anchor is idle reads as idle whatever the finish
        // anchor's state; with the start anchor finished and the finish anchor not yet finished,
        // the result is STATE_RUNNING.
        if (startUnit != null && startUnit.getMCurrentState() == STATE_IDLE) {
            return STATE_IDLE;
        }
        if (finishUnit != null && finishUnit.getMCurrentState() == STATE_FINISHED) {
            return STATE_FINISHED;
        }
        return STATE_RUNNING;
    }
    
    @java.lang.Override
    public void onExecuteFinish(@org.jetbrains.annotations.NotNull
    java.lang.String name) {
        // Reached when the finish anchor completes; the finish time is stamped before listeners
        // run, so the cost reported below covers the whole group.
        ExecuteMonitor monitor = this.mExecuteMonitor;
        if (monitor != null) {
            monitor.recordGroupFinishTime();
        }
        if (!mOuterExecuteListeners.isEmpty()) {
            Iterator<OnExecuteListener> iterator = mOuterExecuteListeners.iterator();
            while (iterator.hasNext()) {
                // Outer listeners get the group name, not the name passed in.
                iterator.next().onExecuteFinish(this.mGroupName);
            }
        }
        OnGetMonitorDataListener monitorListener = this.mExecuteMonitorListener;
        // Needs both a monitor-data listener and a monitor; a group made by the Builder always has
        // a monitor.
        if (monitorListener != null && monitor != null) {
            monitorListener.onGetGroupExecuteTime(this.mGroupName, monitor.getGroupCostTime());
            monitorListener.onGetUnitExecuteRecord(monitor.getExecuteTimeList());
        }
    }
    
    @java.lang.Override
    public void onUnitFinish(@org.jetbrains.annotations.NotNull
    java.lang.String name, @org.jetbrains.annotations.NotNull
    com.tencent.hobby.dispatcher.pojo.ExecuteRecorder recorder) {
        // Unit events are relayed as they arrive, with the unit's own name and recorder.
        if (!mOuterExecuteListeners.isEmpty()) {
            Iterator<OnExecuteListener> iterator = mOuterExecuteListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onUnitFinish(name, recorder);
            }
        }
    }
    
    @java.lang.Override
    public void onUnitStart(@org.jetbrains.annotations.NotNull
    java.lang.String name) {
        if (!mOuterExecuteListeners.isEmpty()) {
            Iterator<OnExecuteListener> iterator = mOuterExecuteListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onUnitStart(name);
            }
        }
    }
    
    @java.lang.Override
    public void onExecute(@org.jetbrains.annotations.NotNull
    java.lang.String name) {
        if (!mOuterExecuteListeners.isEmpty()) {
            Iterator<OnExecuteListener> iterator = mOuterExecuteListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onExecute(name);
            }
        }
    }
    
    @java.lang.Override
    public void reset() {
        super.reset();
        // Listeners added through the Builder or addOnGroupExecuteListener are dropped too.
        mOuterExecuteListeners.clear();
    }
    
    @java.lang.Override
    public void run() {
        ExecuteMonitor monitor = this.mExecuteMonitor;
        if (monitor != null) {
            monitor.recordGroupStartTime();
        }
        if (!mOuterExecuteListeners.isEmpty()) {
            Iterator<OnExecuteListener> iterator = mOuterExecuteListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onExecute(mGroupName);
            }
        }
    }
    
    /**
     * Static accessors that read or replace fields of a given group from outside its instance
     * methods.
     */
    public static final com.tencent.hobby.dispatcher.ExecuteMonitor access$getMExecuteMonitor$p(com.tencent.hobby.dispatcher.IntegratedGroup $this) {
        return $this.mExecuteMonitor;
    }
    
    public static final java.lang.String access$getMGroupName$p(com.tencent.hobby.dispatcher.IntegratedGroup $this) {
        return $this.mGroupName;
    }
    
    public static final void access$setMStartUnit$p(com.tencent.hobby.dispatcher.IntegratedGroup $this, com.tencent.hobby.dispatcher.pojo.AnchorUnit mStartUnit) {
        $this.mStartUnit = mStartUnit;
    }
    
    public static final void access$setMFinishUnit$p(com.tencent.hobby.dispatcher.IntegratedGroup $this, com.tencent.hobby.dispatcher.pojo.AnchorUnit mFinishUnit) {
        $this.mFinishUnit = mFinishUnit;
    }
    
    public static final void access$setMOuterExecuteListeners$p(com.tencent.hobby.dispatcher.IntegratedGroup $this, java.util.ArrayList mOuterExecuteListeners) {
        // Replaces the whole list, so listeners in the old list are no longer notified.
        $this.mOuterExecuteListeners = mOuterExecuteListeners;
    }
    
    /**
     * Empty holder; the DEFAULT_NAME constant sits on the outer class.
     */
    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
    
    /**
     * mCurrentUnit is the unit added last, and mIsInPipeline says whether after has given it a
     * predecessor, in which case it is not linked to the start anchor. For example, addUnit(A),
     * addUnit(B), after(A), build() gives start -> A -> B -> finish: adding B links start to A,
     * after(A) links A to B and detaches A from finish, and build skips start -> B because B is in
     * a pipeline.
     */
    public static final class Builder {
        @org.jetbrains.annotations.Nullable
        public com.tencent.hobby.dispatcher.pojo.IntegratedUnit mCurrentUnit;
        public boolean mIsInPipeline;
        @org.jetbrains.annotations.Nullable
        public com.tencent.hobby.dispatcher.pojo.AnchorUnit mStartUnit;
        @org.jetbrains.annotations.Nullable
        public com.tencent.hobby.dispatcher.pojo.AnchorUnit mFinishUnit;
        @org.jetbrains.annotations.Nullable
        public com.tencent.hobby.dispatcher.IntegratedGroup mGroup;
        public com.tencent.hobby.dispatcher.ExecuteMonitor mMonitor;
        
        /**
         * Deferred link for the previous unit: it runs only when the next unit is added or on
         * build, once it is known whether after gave that unit a predecessor.
         */
        private final void addFirstStartLine() {
            if (!mIsInPipeline && this.mCurrentUnit != null) {
                this.mStartUnit.addNext(this.mCurrentUnit);
            }
        }
        
        // Starts over with a fresh group whose anchors report to it.
        private final void initSelf() {
            mCurrentUnit = null;
            mIsInPipeline = false;
            // Each group gets its own ExecuteMonitor, shared with the group so that its run and
            // finish can time it.
            this.mGroup = new IntegratedGroup();
            this.mStartUnit = this.mGroup.mStartUnit;
            this.mFinishUnit = this.mGroup.mFinishUnit;
            this.mStartUnit.setGroupExecuteListener(this.mGroup);
            this.mFinishUnit.setGroupExecuteListener(this.mGroup);
            mMonitor = new ExecuteMonitor();
            this.mGroup.mExecuteMonitor = mMonitor;
        }
        
        @org.jetbrains.annotations.Nullable
        public final com.tencent.hobby.dispatcher.pojo.IntegratedUnit getMCurrentUnit() {
            return mCurrentUnit;
        }
        
        public final void setMCurrentUnit(@org.jetbrains.annotations.Nullable
        com.tencent.hobby.dispatcher.pojo.IntegratedUnit mCurrentUnit) {
            this.mCurrentUnit = mCurrentUnit;
        }
        
        public final boolean getMIsInPipeline() {
            return mIsInPipeline;
        }
        
        public final void setMIsInPipeline(boolean mIsInPipeline) {
            this.mIsInPipeline = mIsInPipeline;
        }
        
        @org.jetbrains.annotations.Nullable
        public final com.tencent.hobby.dispatcher.pojo.AnchorUnit getMStartUnit() {
            return mStartUnit;
        }
        
        public final void setMStartUnit(@org.jetbrains.annotations.Nullable
        com.tencent.hobby.dispatcher.pojo.AnchorUnit mStartUnit) {
            this.mStartUnit = mStartUnit;
        }
        
        @org.jetbrains.annotations.Nullable
        public final com.tencent.hobby.dispatcher.pojo.AnchorUnit getMFinishUnit() {
            return mFinishUnit;
        }
        
        public final void setMFinishUnit(@org.jetbrains.annotations.Nullable
        com.tencent.hobby.dispatcher.pojo.AnchorUnit mFinishUnit) {
            this.mFinishUnit = mFinishUnit;
        }
        
        @org.jetbrains.annotations.Nullable
        public final com.tencent.hobby.dispatcher.IntegratedGroup getMGroup() {
            return mGroup;
        }
        
        public final void setMGroup(@org.jetbrains.annotations.Nullable
        com.tencent.hobby.dispatcher.IntegratedGroup mGroup) {
            this.mGroup = mGroup;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup.Builder setGroupName(@org.jetbrains.annotations.NotNull
        java.lang.String name) {
            // Changes only the group's name; the anchors keep the names they were given at
            // construction.
            this.mGroup.mGroupName = name;
            return this;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup.Builder setOnExcuteListener(@org.jetbrains.annotations.NotNull
        com.tencent.hobby.dispatcher.interface_.OnExecuteListener listener) {
            this.mGroup.mOuterExecuteListeners.add(listener);
            return this;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup.Builder setOnGetMonitorDataListener(@org.jetbrains.annotations.NotNull
        com.tencent.hobby.dispatcher.interface_.OnGetMonitorDataListener listener) {
            this.mGroup.setOnGetMonitorDataListener(listener);
            return this;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup.Builder addUnit(@org.jetbrains.annotations.NotNull
        java.lang.String unitName) {
            // Units created by name need the creator registered on DispatcherSystem; without it
            // this throws before anything is wired.
            if (DispatcherSystem.INSTANCE.getSCreator() == null) {
                throw new RuntimeException("You should set a IUnitCreator with DispatcherSystem first!");
            }
            addUnit(UnitFactory.Factory.invoke(unitName));
            return this;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup.Builder addUnit(@org.jetbrains.annotations.NotNull
        com.tencent.hobby.dispatcher.pojo.IntegratedUnit unit) {
            // Settles the start link of the previous unit before mCurrentUnit is replaced.
            addFirstStartLine();
            this.mCurrentUnit = unit;
            mIsInPipeline = false;
            if (this.mGroup == null || this.mFinishUnit == null) {
                throw new NullPointerException();
            }
            // Every added unit reports to the group and leads to the finish anchor until after
            // removes that edge.
            this.mCurrentUnit.addOnUnitExecuteListener(this.mGroup);
            this.mCurrentUnit.addNext(this.mFinishUnit);
            return this;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup.Builder after(@org.jetbrains.annotations.NotNull
        java.lang.String unitName) {
            if (DispatcherSystem.INSTANCE.getSCreator() == null) {
                throw new RuntimeException("You should set a IUnitCreator with DispatcherSystem first!");
            }
            after(UnitFactory.Factory.invoke(unitName));
            return this;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup.Builder after(@org.jetbrains.annotations.NotNull
        com.tencent.hobby.dispatcher.pojo.IntegratedUnit unit) {
            if (this.mCurrentUnit == null) {
                throw new NullPointerException();
            }
            // unit becomes a predecessor of the current unit, which now waits for it.
            unit.addNext(this.mCurrentUnit);
            // unit no longer feeds the finish anchor directly, since the finish anchor is now
            // reached through the current unit.
            this.mFinishUnit.removePre(unit);
            // Marks the current unit as having a predecessor so addFirstStartLine skips its start
            // link; calling after again adds one more predecessor to the same unit.
            mIsInPipeline = true;
            return this;
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.hobby.dispatcher.IntegratedGroup build() {
            // Settles the last unit's start link, then initSelf resets the builder to a fresh
            // group so the same Builder can build again.
            addFirstStartLine();
            IntegratedGroup group = this.mGroup;
            initSelf();
            if (group == null) {
                throw new NullPointerException();
            }
            return group;
        }
        
        public Builder() {
            // A Builder starts with a ready group, so its setters can be called before any unit is
            // added.
            initSelf();
        }
    }
}
