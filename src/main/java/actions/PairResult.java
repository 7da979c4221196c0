/*
 * Pairs the connection configuration produced by pairing with the server's reported status so both
 * travel together. Equality requires both parts to be equal, and hashCode is the config hash times
 * 31 plus the status hash.
 */
package actions;

import kotlin.jvm.internal.Intrinsics;

public final class PairResult {
    public final ConnectionStatus status;
    public final ScannerConfig config;
    public PairResult(ScannerConfig config, ConnectionStatus status) {
        this.config = config;
        this.status = status;
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PairResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.config, ((PairResult) obj).config)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, ((PairResult) obj).status)) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        return this.status.hashCode() + (this.config.hashCode() * 31);
    }
    public String toString() {
        return "PairResult(config=" + this.config + ", status=" + this.status + ")";
    }
}
