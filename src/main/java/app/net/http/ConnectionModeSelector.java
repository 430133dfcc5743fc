/*
 * Picks which entry of an ordered list of k_2 specs to use for an SSL socket, and after a failed
 * attempt decides whether a retry with a later entry is worth it. selectConnectionSpec and
 * isRecoverable share nextModeIndex, isFallback and isFallbackPossible. They are meant to
 * alternate: select, attempt, then ask isRecoverable before selecting again.
 */
package app.net.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import mb.k_2;

import nb.a_2;

public final class ConnectionModeSelector {
   private final List<k_2> connectionSpecs;
   /**
    * Where the next search starts; it only moves forward, so retries skip entries already used.
    */
   private int nextModeIndex;
   private boolean isFallback;
   private boolean isFallbackPossible;

   public ConnectionModeSelector(List<k_2> connectionSpecs) {
      this.connectionSpecs = connectionSpecs;
   }

   private final boolean hasLaterCompatibleSpec(SSLSocket socket) {
      int index = this.nextModeIndex;

      for(int size = this.connectionSpecs.size(); index < size; ++index) {
         if (this.connectionSpecs.get(index).c(socket)) {
            return true;
         }
      }

      return false;
   }

   public k_2 selectConnectionSpec(SSLSocket socket) throws UnknownServiceException {
      k_2 selected = null;
      int index = this.nextModeIndex;

      for(int size = this.connectionSpecs.size(); index < size; ++index) {
         k_2 spec = this.connectionSpecs.get(index);
         if (spec.c(socket)) {
            selected = spec;
            this.nextModeIndex = index + 1;
            break;
         }
      }

      if (selected == null) {
         StringBuilder message = (new StringBuilder("Unable to find acceptable protocols. isFallback=")).append(this.isFallback).append(", modes=").append(this.connectionSpecs).append(", supported protocols=");
         String[] protocols = socket.getEnabledProtocols();
         message.append(Arrays.toString(protocols));
         throw new UnknownServiceException(message.toString());
      } else {
         // Suppose three entries and only the first and third pass c for this socket. The first
         // call returns entry 0 with nextModeIndex 1 and fallback possible; the next call returns
         // entry 2 with no fallback left.
         this.isFallbackPossible = this.hasLaterCompatibleSpec(socket);
         a_2.a.c(selected, socket, this.isFallback);
         return selected;
      }
   }

   public final boolean isRecoverable(IOException exception) {
      // Set before any check, so later selections are marked as fallback even when this returns
      // false.
      this.isFallback = true;
      boolean possible = this.isFallbackPossible;
      if (!possible) {
         return possible;
      } else if (exception instanceof ProtocolException) {
         return false;
      } else if (exception instanceof InterruptedIOException) {
         return false;
      } else {
         if (exception instanceof SSLHandshakeException) {
            Throwable cause = exception.getCause();
            if (cause instanceof CertificateException) {
               return false;
            }
         }

         // SSLHandshakeException and SSLProtocolException are subclasses of SSLException, so any
         // other SSLException counts as recoverable, while non-SSL IOExceptions do not.
         return exception instanceof SSLPeerUnverifiedException ? false : exception instanceof SSLHandshakeException || exception instanceof SSLProtocolException || exception instanceof SSLException;
      }
   }
}
