/*
 * Routes events, keyed by integer id, to methods on receiver objects that take one Event argument;
 * the methods are found by reflection when a handler is added. Handlers are kept in one list per
 * id. Receivers are held weakly by default, so a receiver that has been collected is dropped when
 * its event is next dispatched. While a dispatch or a bulk removal is iterating, _isListLocked is
 * set and removals are queued in _toDelete, then applied by _processDelete. Public methods other
 * than _removeHandler synchronize on the instance.
 */
package com.calrovik.baseDefender.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {

	/**
	 * Holds the receiver either strongly or weakly, as chosen in addHandler. get returns null once
	 * a weak receiver has been collected.
	 */
	private final class Handler{
		public Object objStrong;
		public WeakReference<Object> objWeak;
		public Method func;
		
		public void clear(){
			objStrong = null;
			if (objWeak != null) {objWeak.clear();}
			objWeak = null;
		}
		
		public Object get(){
			if (objStrong != null){return objStrong;}
			else if (objWeak != null){return objWeak.get();}
			return null;
		}
	}
	
	/**
	 * Records which list a queued handler must later be removed from.
	 */
	private final class DeleteRequest{
		public ArrayList<Handler> handlers;
		public Handler handler;
		public DeleteRequest(ArrayList<Handler> handlers,Handler handler){
			this.handlers = handlers;
			this.handler = handler;
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, ArrayList<Handler>> _handlers = new HashMap<Integer, ArrayList<Handler>>();
	private ArrayList<DeleteRequest> _toDelete = new ArrayList<EventDispatcher.DeleteRequest>();
	/**
	 * True while some handler list is being iterated, so removals have to be queued.
	 */
	private boolean _isListLocked;
	
	public EventDispatcher(){
		_isListLocked = false;
	}
	
	/**
	 * Does nothing while locked. Nested dispatches restore the lock state they found, so only the
	 * outermost call flushes the queue.
	 */
	private void _processDelete(){
		if (!_isListLocked){
			for(DeleteRequest dr : _toDelete){
				dr.handler.clear();
				dr.handlers.remove(dr.handler);
			}
			_toDelete.clear();
		}
	}
	
	public void _removeHandler(ArrayList<Handler> handlers,Handler handler){
		if (handler == null || handler.func == null){return;}
		// Nulling func first makes dispatch and the duplicate checks ignore the handler at once,
		// even before it is removed. A second removal of the same handler returns early.
		handler.func = null;
		if (_isListLocked){
			_toDelete.add(new DeleteRequest(handlers, handler));
		} else {
			handler.clear();
			handlers.remove(handler);
		}
	}
	
	public void addHandler(final int eventId,final Object eventReceiver,final String funcName){
		addHandler(eventId, eventReceiver, funcName,true);
	}
	
	public void addHandler(final int eventId,final Object eventReceiver,final String funcName, boolean weakRef){
		Method aFunc;
		try{
			if (eventReceiver == null){throw new Exception("Object is null");}
			// Looks up funcName with a single Event parameter on the receiver's class. On failure
			// the error is logged and nothing is registered.
			aFunc = Reflection.getMethod(eventReceiver.getClass(), funcName, Event.class);	
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Cannot set handler id='#"+eventId+"' '"+(eventReceiver != null ? eventReceiver.getClass().getSimpleName() : "null") +"."+funcName+"(Event e)' : ["+e.getClass().getSimpleName()+"] "+e.getMessage(),e);
			return;
		}
		synchronized (this) {
			ArrayList<Handler> handlers = _handlers.get(eventId);
			if (handlers == null){
				handlers = new ArrayList<Handler>();
				_handlers.put(eventId, handlers);
			}
			// A duplicate is the same receiver instance with the same method name. Re-adding one
			// is ignored, and the first registration's weakRef choice stays.
			boolean isAlreadyThere = false;
			for(Handler h : handlers){
				if (h.get() == eventReceiver && h.func != null && h.func.getName().equals(funcName)){
					isAlreadyThere = true;
					break;
				}
			}
			if (isAlreadyThere){return;}
			Handler newHandler = new Handler();
			if (weakRef){
				newHandler.objWeak = new WeakReference<Object>(eventReceiver);
			} else {
				newHandler.objStrong = eventReceiver;
			}
			newHandler.func = aFunc;
			handlers.add(newHandler);			
		}
	}
	public void clearHandlersFor(final int eventId){
		synchronized (this) {
			ArrayList<Handler> handlers = _handlers.get(eventId);
			if (handlers != null){
				if (!_isListLocked){
					handlers.clear();
					_handlers.remove(eventId);
				} else {
					// While locked, each handler is queued instead, and the now-empty list stays
					// in the map.
					for(Handler h : handlers){
						_removeHandler(handlers, h);
					}
				}
			}
		}
	}
	
	public void clearHandlersFor(final Object obj){
		synchronized (this){
			boolean wasLocked = _isListLocked;
			// Locking makes _removeHandler queue removals, so the lists are not changed while they
			// are being iterated here.
			_isListLocked = true;
			for(Map.Entry<Integer, ArrayList<Handler>> e : _handlers.entrySet()){
				ArrayList<Handler> handlers = e.getValue();
				if (handlers == null){continue;}
				for(Handler h : handlers){
					if (h.get() == obj){
						_removeHandler(handlers, h);
					}
				}
			}
			_isListLocked = wasLocked;
			_processDelete();
		}
	}
	
	public void dispatchEvent(final Event event){
		if (event == null){return;}
		synchronized(this){
			boolean wasLocked = _isListLocked;
			_isListLocked = true;
			ArrayList<Handler> handlers = _handlers.get(event.id);
			if (handlers != null){
				// Iterating over a copy lets handlers add or remove handlers during dispatch
				// without disturbing the loop. Handlers added this way are not called in this
				// pass.
				for(Handler h : new ArrayList<Handler>(handlers)){
					Object funcOwner = h.get();
					if (funcOwner != null){
						if (h.func != null){
							try {
								h.func.invoke(funcOwner, event);
							} catch (Exception e) {
								// A failing handler is logged, and dispatch goes on to the next
								// one.
								Log.e(getClass().getSimpleName(), "dispatchEvent error '"+funcOwner.getClass().getSimpleName()+"."+h.func.getName() +"': ["+e.getClass().getSimpleName()+"] "+e.getMessage(),e);
							}
						}
					} else {
						// The receiver was collected, so its handler is queued for removal.
						_removeHandler(handlers,h);
					}
				}
			}
			_isListLocked = wasLocked;
			_processDelete();
		}
	}
	
	public void dispatchEvent(final Object sender,final int id){
		dispatchEvent(new Event(sender,id));
	}
	
	public void removeHandler(int eventId,Object eventReceiver,String funcName){
		synchronized (this){
			ArrayList<Handler> handlers = _handlers.get(eventId);
			if (handlers != null){
				for(Handler h : handlers){
					if (h.get() == eventReceiver && h.func != null && h.func.getName().equals(funcName)){
						_removeHandler(handlers,h);
						break;
					}
				}
			}
		}
		
	}
}
