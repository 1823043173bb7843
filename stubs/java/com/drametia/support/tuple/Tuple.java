package com.drametia.support.tuple;

/** Stand-in for the maker's pair type. */
public record Tuple<L, R>(L left, R right) {
}
