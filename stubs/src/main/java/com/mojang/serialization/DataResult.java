// Stand-in for the host (DataFixerUpper): the outcome of an encode or decode, either a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Unlike DataFixerUpper's DataResult, neither case carries a Lifecycle and an error keeps no
 * partial value, so there is no resultOrPartial, promotePartial or setPartial here.
 */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {

    record Success<R>(R value) implements DataResult<R> {
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    default boolean isSuccess() {
        return this instanceof Success;
    }

    default boolean isError() {
        return this instanceof Error;
    }

    default Optional<R> result() {
        return this instanceof Success<R> s ? Optional.ofNullable(s.value()) : Optional.empty();
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> e ? Optional.of(e) : Optional.empty();
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return switch (this) {
            case Success<R> s -> new Success<>(function.apply(s.value()));
            case Error<R> e -> (DataResult<T>) e;
        };
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return switch (this) {
            case Success<R> s -> function.apply(s.value());
            case Error<R> e -> (DataResult<T>) e;
        };
    }

    default DataResult<R> mapError(UnaryOperator<String> function) {
        return switch (this) {
            case Success<R> s -> s;
            case Error<R> e -> new Error<>(() -> function.apply(e.message()));
        };
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        return switch (this) {
            case Success<R> s -> s.value();
            case Error<R> e -> throw exceptionSupplier.apply(e.message());
        };
    }
}
