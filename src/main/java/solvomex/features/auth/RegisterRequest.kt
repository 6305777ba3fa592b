package solvomex.features.auth

/**
 * The request AuthRepositoryImpl.register takes; that call reads nothing from it.
 */
class RegisterRequest
