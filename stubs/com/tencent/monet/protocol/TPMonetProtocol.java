/* Stand-in for the Monet video post-processing SDK (not served by any registry): the protocol messages that describe a processing net (nets of ops, each op with its input and output data and arguments), as plain immutable values with builders. */
package com.tencent.monet.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TPMonetProtocol {

    private TPMonetProtocol() {
    }

    /** A named parameter of a net or op: one of a float, an integer or a string, or lists of them. */
    public static final class Argument {
        private final String name;
        private final float f;
        private final long i;
        private final String s;
        private final List<Float> floats;
        private final List<Long> ints;
        private final List<String> strings;

        private Argument(Builder b) {
            this.name = b.name;
            this.f = b.f;
            this.i = b.i;
            this.s = b.s;
            this.floats = Collections.unmodifiableList(new ArrayList<>(b.floats));
            this.ints = Collections.unmodifiableList(new ArrayList<>(b.ints));
            this.strings = Collections.unmodifiableList(new ArrayList<>(b.strings));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getName() {
            return name;
        }

        public float getF() {
            return f;
        }

        public long getI() {
            return i;
        }

        public String getS() {
            return s;
        }

        public List<Float> getFloatsList() {
            return floats;
        }

        public List<Long> getIntsList() {
            return ints;
        }

        public List<String> getStringsList() {
            return strings;
        }

        public static final class Builder {
            private String name = "";
            private float f;
            private long i;
            private String s = "";
            private final List<Float> floats = new ArrayList<>();
            private final List<Long> ints = new ArrayList<>();
            private final List<String> strings = new ArrayList<>();

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setF(float f) {
                this.f = f;
                return this;
            }

            public Builder setI(long i) {
                this.i = i;
                return this;
            }

            public Builder setS(String s) {
                this.s = s;
                return this;
            }

            public Builder addFloats(float value) {
                floats.add(value);
                return this;
            }

            public Builder addInts(long value) {
                ints.add(value);
                return this;
            }

            public Builder addStrings(String value) {
                strings.add(value);
                return this;
            }

            public Argument build() {
                return new Argument(this);
            }
        }
    }

    /** One data slot of a net, found by its name. */
    public static final class DataDef {
        public enum DataFormat {
            RGBA8888,
            RGB888,
            YUV420P,
            NV12,
            NV21,
            GRAY8,
            FLOAT32
        }

        private final String name;
        private final long index;
        private final DataFormat format;

        private DataDef(Builder b) {
            this.name = b.name;
            this.index = b.index;
            this.format = b.format;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getName() {
            return name;
        }

        public long getIndex() {
            return index;
        }

        public DataFormat getFormat() {
            return format;
        }

        public static final class Builder {
            private String name = "";
            private long index;
            private DataFormat format = DataFormat.RGBA8888;

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setIndex(long index) {
                this.index = index;
                return this;
            }

            public Builder setFormat(DataFormat format) {
                this.format = format;
                return this;
            }

            public DataDef build() {
                return new DataDef(this);
            }
        }
    }

    /** One step of a net: its type and name, the data it reads and writes, and its arguments. */
    public static final class OpDef {
        private final String name;
        private final String type;
        private final List<DataDef> inputs;
        private final List<DataDef> outputs;
        private final List<Argument> args;

        private OpDef(Builder b) {
            this.name = b.name;
            this.type = b.type;
            this.inputs = Collections.unmodifiableList(new ArrayList<>(b.inputs));
            this.outputs = Collections.unmodifiableList(new ArrayList<>(b.outputs));
            this.args = Collections.unmodifiableList(new ArrayList<>(b.args));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getInputCount() {
            return inputs.size();
        }

        public DataDef getInputDatas(int index) {
            return inputs.get(index);
        }

        public List<DataDef> getInputDatasList() {
            return inputs;
        }

        public int getOutputCount() {
            return outputs.size();
        }

        public DataDef getOutputDatas(int index) {
            return outputs.get(index);
        }

        public List<DataDef> getOutputDatasList() {
            return outputs;
        }

        public int getArgCount() {
            return args.size();
        }

        public Argument getArg(int index) {
            return args.get(index);
        }

        public static final class Builder {
            private String name = "";
            private String type = "";
            private final List<DataDef> inputs = new ArrayList<>();
            private final List<DataDef> outputs = new ArrayList<>();
            private final List<Argument> args = new ArrayList<>();

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setType(String type) {
                this.type = type;
                return this;
            }

            public Builder addInputDatas(DataDef data) {
                inputs.add(data);
                return this;
            }

            public Builder addOutputDatas(DataDef data) {
                outputs.add(data);
                return this;
            }

            public Builder addArg(Argument arg) {
                args.add(arg);
                return this;
            }

            public OpDef build() {
                return new OpDef(this);
            }
        }
    }

    /** A processing net: a name, a type and its ops in running order. */
    public static final class NetDef {
        private final String name;
        private final String type;
        private final List<OpDef> ops;
        private final List<Argument> args;

        private NetDef(Builder b) {
            this.name = b.name;
            this.type = b.type;
            this.ops = Collections.unmodifiableList(new ArrayList<>(b.ops));
            this.args = Collections.unmodifiableList(new ArrayList<>(b.args));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getOpCount() {
            return ops.size();
        }

        public OpDef getOp(int index) {
            return ops.get(index);
        }

        public List<OpDef> getOpList() {
            return ops;
        }

        public int getArgCount() {
            return args.size();
        }

        public Argument getArg(int index) {
            return args.get(index);
        }

        public static final class Builder {
            private String name = "";
            private String type = "";
            private final List<OpDef> ops = new ArrayList<>();
            private final List<Argument> args = new ArrayList<>();

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setType(String type) {
                this.type = type;
                return this;
            }

            public Builder addOp(OpDef op) {
                ops.add(op);
                return this;
            }

            public Builder addArg(Argument arg) {
                args.add(arg);
                return this;
            }

            public NetDef build() {
                return new NetDef(this);
            }
        }
    }
}
