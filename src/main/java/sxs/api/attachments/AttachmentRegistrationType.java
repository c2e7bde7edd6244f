/*
 * Defines one template per stored value class: save codec, network codec, default value, and
 * optional adapters for commands. Templates are collected once, when the class is initialised, by
 * posting RegisterAttachmentTypesEvent with a contains check and a put callback. register turns a
 * template plus per-attachment flags into an AttachmentType.Builder and hands it to a holder's
 * registration event. registerCommand adds command branches that reset, query and set attachments
 * of that class on a target entity, using the holder methods, so authority and events apply there
 * as well.
 */
package sxs.api.attachments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;

public class AttachmentRegistrationType<T> {
	
	
	
	/**
	 * Keyed by exact class and filled only by the static block.
	 */
	private static final Map<Class<?>,AttachmentRegistrationType<?>> registrationTypes = new HashMap<Class<?>,AttachmentRegistrationType<?>>();

	/**
	 * Returns null when no template exists for exactly that class.
	 */
	public static <T> AttachmentRegistrationType<T> getRegistrationFor(Class<T> targetClass) {
		return (AttachmentRegistrationType<T>) registrationTypes.getOrDefault(targetClass,null);
	}
	
	/**
	 * This runs once, at class initialisation: putIfAbsent means the first template given for a
	 * class wins, and listeners added after this point are never asked.
	 */
	static
    {
		NeoForge.EVENT_BUS.post(new RegisterAttachmentTypesEvent(
		        clazz-> registrationTypes.containsKey(clazz),
		        (clazz,type)->registrationTypes.putIfAbsent(clazz, type)));	

    }
	
	/**
	 * Each template adds its own branch under base, one for each stored class.
	 */
	public static void registerCommands(LiteralArgumentBuilder<CommandSourceStack> base, CommandBuildContext buildContext) {
		registrationTypes.values().forEach(t->t.registerCommand(base,buildContext));
		
	}
	
	
	private final Supplier<T> defaultValue;
	private final StreamCodec<? extends ByteBuf,T> sync; 
	private final Codec<T> serializer;
	private final Class<T> clazz;
	/**
	 * Turns a value into display text for query and set; when it is null, neither of those
	 * subcommands is built.
	 */
	private final Function<T,String> getter;
	/**
	 * Reads the value for set from the command context; set also needs argument.
	 */
	private final Function<CommandContext, T> setter;
	/**
	 * Builds the argument type that set parses as "value".
	 */
	private final Function<CommandBuildContext, ArgumentType<?>> argument;

	public AttachmentRegistrationType(Class<T> clazz,Codec<T> serializer,StreamCodec<? extends ByteBuf,T> sync,Supplier<T> defaultValue,Function<T,String> getter,Function<CommandContext, T> setter,Function<CommandBuildContext, ArgumentType<?>> argument){
		this.defaultValue=defaultValue;this.serializer=serializer;this.clazz=clazz;this.sync=sync;this.getter=getter;this.setter=setter;this.argument=argument;
	}
	
	/**
	 * A template built this way has no command adapters, so only reset is offered for it.
	 */
	public AttachmentRegistrationType(Class<T> clazz,Codec<T> serializer,StreamCodec<? extends ByteBuf,T> sync,Supplier<T> defaultValue){
		this(clazz,serializer,sync,defaultValue,null,null,null);
	}
	
	
	/**
	 * A null defaultSupplier falls back to this template's default. Authority is applied only
	 * together with syncable, so a type that is not synced keeps the builder's SHARED. Any
	 * exception is printed and reported as false.
	 */
	public boolean register(RegisterAttachmentsEvent event,ResourceLocation attachmentName, Supplier<T> defaultSupplier,boolean serializable,boolean syncable,Authority authority,boolean copyOnDeath){
		try {
			
			AttachmentType.Builder<T> builder = new AttachmentType.Builder<>(attachmentName,defaultSupplier==null ? defaultValue :defaultSupplier);
			
			if(serializable){
				builder=builder.serializable(this.serializer);
			}
			if(copyOnDeath){
				builder=builder.copyOnDeath();
			}
			if(syncable){
				builder=builder.sync(this.sync);
				builder=builder.authority(authority);
			}
		    return event.register(clazz, builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	 /**
	  * This reads the "target" argument, so it works only in branches nested below it; targets
	  * that are not holders get no suggestions.
	  */
	 private static SuggestionProvider<CommandSourceStack> getAttachmentSuggestions(Class<?> storedClass) {
		    	
		       return (context, builder) -> {
		 
		            final Entity entity = EntityArgument.getEntity(context, "target");
		            if (entity instanceof AttachmentHolder holder) {
		               holder.getAttachments(storedClass).forEach((v) -> builder.suggest(v.getId().toString()));
		            }
		            return builder.buildFuture();
		        };
		    }
	 
	 
	 
     /**
      * Builds base, then target, then the lowercased simple class name, then id, then reset, query
      * or set. Example: for Integer the path reads base <target> integer <id> query.
      */
     public void registerCommand(LiteralArgumentBuilder<CommandSourceStack> base, CommandBuildContext buildContext) {
    	 ArgumentBuilder<CommandSourceStack, ?> branch = Commands.argument("id", ResourceLocationArgument.id()).suggests(getAttachmentSuggestions(clazz));
    
    	 branch.then(Commands.literal("reset")
         .executes((context) -> {
        	 final Entity entity = EntityArgument.getEntity(context, "target");
        	 if (entity instanceof AttachmentHolder holder) {        		     
        		 final ResourceLocation location = ResourceLocationArgument.getId(context, "id");
        		 // Success returns 15 and failure 0; the true flag lets the success message be
        		 // broadcast to admins, while query passes false.
        		 if (holder.resetAttachmentValue(location)) {
        			 context.getSource().sendSuccess(() -> Component.translatable("api.attachments.command.success.reset",location.toString(),entity.getDisplayName().getString()), true);
                     return 15;     
        		 }else{
        			 context.getSource().sendFailure(Component.translatable("api.attachments.command.fail.reset",location.toString(),entity.getDisplayName().getString()));
        		 }
        	 }else{
        		 context.getSource().sendFailure(Component.translatable("api.attachments.command.fail.invalid",entity.getDisplayName().getString()));
        	 }
        	 
        	 return 0;
        	 
         }));
    	 
    	 if( this.getter!=null){
    		 branch.then(Commands.literal("query")
	         .executes((context) -> {
	        	 final Entity entity = EntityArgument.getEntity(context, "target");
	        	 if (entity instanceof AttachmentHolder holder) {        		    
	        		 final ResourceLocation location = ResourceLocationArgument.getId(context, "id");
	        		
	         		 // The contains check limits query to entries filed under this class, so
	         		 // getter receives a T. The command fails when the id is not filed here, the
	         		 // value is null, or getter returns null; an unset entry shows its default.
	         		 final String  displayValue = holder.getAttachments(clazz).contains(holder.getAttachmentEntry(location)) ? holder.<T>tryGetAttachmentValue(location).map(v-> getter.apply(v)).orElse(null) : null;      		      		      		         		       
	         		 if(displayValue==null){
	         			 context.getSource().sendFailure(Component.translatable("api.attachments.command.fail.get",location.toString(),entity.getDisplayName().getString()));
	         			 
	         			 return 0;
	         		 }else{
	         		 context.getSource().sendSuccess(() -> Component.translatable("api.attachments.command.success.get",entity.getDisplayName().getString(),displayValue,location.toString()), false);
	                 return 15;     
	         		 }
	        	 }else{
	        		 context.getSource().sendFailure(Component.translatable("api.attachments.command.fail.invalid",entity.getDisplayName().getString()));
	        		 return 0;
	        	 }
	        	 
	         })); 
    		 if (argument!=null&&this.setter!=null){
    		 branch.then(Commands.literal("set").then(Commands.argument("value",argument.apply(buildContext)).executes((context) -> {
   		          	 final Entity entity = EntityArgument.getEntity(context, "target");
   		          	 if (entity instanceof AttachmentHolder holder) {        		    
   		          		 final ResourceLocation location = ResourceLocationArgument.getId(context, "id");
   		          	
   		          		 // The display text comes from the parsed value before the set, so the
   		          		 // failure message shows it too.
   		          		 T value = setter.apply(context);
   		          		 final String  displayValue = getter.apply(value);
   		          		 
   		          		 // This fails when the id is not filed under this class, or when
   		          		 // setAttachmentValue refuses because of an unknown id, wrong-side
   		          		 // authority or an unchanged value.
   		          		 if (holder.getAttachments(clazz).contains(holder.getAttachmentEntry(location)) && holder.setAttachmentValue(location, value)) {
   		          			 context.getSource().sendSuccess(() -> Component.translatable("api.attachments.command.success.set",location.toString(),displayValue,entity.getDisplayName().getString()), true);
   		          			 return 15;     
   		          		 }else{
   		          			 context.getSource().sendFailure(Component.translatable("api.attachments.command.fail.set",location.toString(),displayValue,entity.getDisplayName().getString()));
   		          		 }
   		          	 }else{
   		          		 context.getSource().sendFailure(Component.translatable("api.attachments.command.fail.invalid",entity.getDisplayName().getString()));
   		          	 }
   		          	 
   		          	 return 0;
   		          	 
   		           })));
    		 }
    	 }

         
    	 // Each class gets its own literal under the target argument.
    	 base.then(Commands.argument("target", EntityArgument.entity())
         .then(Commands.literal(clazz.getSimpleName().toLowerCase()).then(branch)));	

    	 
    	 
	}
}
